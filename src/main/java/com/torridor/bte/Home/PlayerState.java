/*
 * Names the six playback states a video player activity can be in.
 */
package com.torridor.bte.Home;

enum PlayerState {
    START, PREPARED, PLAYING, PAUSE, END, ERROR
}
