/*
 * Flash effect on flashView: over one second of 100 ms ticks it blinks the overlay and ramps it
 * back up, then restores defaultAlpha. The step lives in the activity's fadeStep, and fading marks
 * a run in progress.
 */
package com.torridor.bte.Create;

import android.os.CountDownTimer;

class FadeTimer extends CountDownTimer {

    final CameraActivity activity;

    FadeTimer(CameraActivity activity, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Restores alpha 90, step 0 and fading false so btn_no_effect can start another fade.
        activity.defaultAlpha = 90.0f;
        activity.flashView.setAlpha(activity.defaultAlpha);
        activity.fadeStep = 0;
        activity.fading = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Alpha by step: 0 gives 0, 1 gives 80, 2 gives 0, then (fadeStep - 2) * 15, so steps 3, 4
        // and 5 give 15, 30 and 45.
        if (activity.fadeStep == 0) {
            activity.fadeStep++;
            activity.flashView.setAlpha(0);
        } else if (activity.fadeStep == 1) {
            activity.fadeStep++;
            activity.flashView.setAlpha(80);
        } else if (activity.fadeStep == 2) {
            activity.fadeStep++;
            activity.flashView.setAlpha(0);
        } else {
            activity.flashView.setAlpha(
                    (activity.fadeStep - 2) * 15);
            activity.fadeStep++;
        }
    }
}
