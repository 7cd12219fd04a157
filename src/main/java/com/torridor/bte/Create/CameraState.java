/*
 * States CameraStateTask dispatches on; the activity sets one, then posts the task.
 */
package com.torridor.bte.Create;

enum CameraState {
    INITIALIZE, OPEN, STOP, EXCHANGE, TAKE_PHOTO, VIDEO_RECORD, VIDEO_STOP;
}
