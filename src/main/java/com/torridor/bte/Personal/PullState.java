package com.torridor.bte.Personal;

/**
 * Four states of the pull-down gesture.
 */
enum PullState {
    SCROLLING, PREPARED, PULLING_DOWN, REFRESHING
}
