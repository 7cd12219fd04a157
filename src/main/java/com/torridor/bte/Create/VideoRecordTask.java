/*
 * Blink loop for the record button, run on the effect thread for as long as state stays
 * VIDEO_RECORD.
 */
package com.torridor.bte.Create;

class VideoRecordTask implements Runnable {

    final CameraActivity activity;

    VideoRecordTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // blink the record button while recording
        while (activity.state == CameraState.VIDEO_RECORD) {
            // Each round sends the recording image, waits 500 ms, sends the stop image and waits
            // again, so state is rechecked once a second, after the stop image has been sent.
            try {
                activity.uiHandler.sendEmptyMessage(CameraActivity.MSG_RECORD_ON_A);
                Thread.sleep(500);
                activity.uiHandler.sendEmptyMessage(CameraActivity.MSG_RECORD_ON_B);
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt only skips the rest of the round; the loop goes on while recording
                // continues.
                e.printStackTrace();
            }
        }
    }
}
