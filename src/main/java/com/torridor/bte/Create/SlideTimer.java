/*
 * Eight-second recording countdown shown as the slide bar narrowing from both sides every 50 ms.
 * onFinish is the stop step, used at timeout and by the callers that cancel early and call it
 * directly; it resets the bar and posts VIDEO_STOP to the camera thread.
 */
package com.torridor.bte.Create;

import android.os.CountDownTimer;
import android.view.ViewGroup.MarginLayoutParams;

import com.torridor.bte.R;

class SlideTimer extends CountDownTimer {

    final CameraActivity activity;

    SlideTimer(CameraActivity activity, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Restores the full bar and slideStep 1 for the next recording.
        MarginLayoutParams mlp = (MarginLayoutParams) activity.slideView
                .getLayoutParams();
        mlp.setMargins(0, 0, 0, 0);
        activity.slideView.setLayoutParams(mlp);
        activity.slideStep = 1;
        activity.pager.setScrollable(true);
        activity.state = CameraState.VIDEO_STOP;
        activity.recordButton.setImageResource(R.drawable.btn_video_stop);
        
        // Keeping the recording holds busy and the dialog until onDone; discarding clears busy at
        // once.
        if (activity.saveOnStop) {
            activity.loadingDialog.show();
            activity.busy = true;
        } else {
            activity.busy = false;
        }
        // Posted last: a stop that finds every frame written reaches onDone at once, on the
        // decode thread, and onDone must come after busy and the dialog are set.
        activity.cameraHandler.post(activity.cameraTask);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        MarginLayoutParams mlp = (MarginLayoutParams) activity.slideView
                .getLayoutParams();
        // Integer division comes first: on a 1080 px screen 1080 / 240 = 4, so the margin grows 4
        // px per tick; step 135 gives 540, half the width, and from step 136 on the margins stop
        // changing.
        int margin = (activity.screenWidth / 240 * activity.slideStep);
        if (activity.screenWidth / 2 - margin >= 0) {
            mlp.setMargins(margin, 0, margin, 0);
            activity.slideView.setLayoutParams(mlp);
        }
        // Advances even when the margin is not applied, so later ticks stay past the half-width
        // limit.
        activity.slideStep++;
    }
}
