/*
 * Turns touch gestures on the video screen into calls on the held VideoPlayerActivity, reading its
 * playState, layouts and screen width directly. A double tap toggles playback. A mostly horizontal
 * drag seeks. A mostly vertical drag sets volume on the left half or brightness on the right half.
 * A confirmed single tap shows or hides the controls, and controls left visible during playback
 * get hideControlsRunnable posted to run 2500 ms later.
 */
package com.torridor.bte.Home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoPlayerActivity activity;
    VideoGestureListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // START matches no branch, so a double tap in that state leaves playback as it is.
        if (activity.playState == PlayerState.PAUSE) {
            activity.resumePlayback();
        } else if (activity.playState == PlayerState.PREPARED
                || activity.playState == PlayerState.END
                || activity.playState == PlayerState.ERROR) {
            activity.startPlayback();
        } else if (activity.playState == PlayerState.PLAYING) {
            activity.pausePlayback();
        }
        // playState is read again after the call above, so the hide is scheduled only if playState
        // is PLAYING at this point.
        if (activity.playState == PlayerState.PLAYING && activity.controlLayout.getVisibility() == View.VISIBLE) {
            activity.visibleWorkerHandler.postDelayed(activity.hideControlsRunnable, 2500);
        }
        return super.onDoubleTap(event);
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A drag counts as horizontal only when |distanceX| exceeds four times |distanceY| (e.g.
        // 20 against 3); distanceX is previous minus current x, so negating it makes a rightward
        // drag positive.
        if (Math.abs(distanceX) > Math.abs(distanceY)*4) {
            activity.seekByDelta(-distanceX);
        }
        // The mirrored test for vertical drags; a diagonal drag such as 10 against 12 passes
        // neither test and is ignored.
        if (Math.abs(distanceX)*4 < Math.abs(distanceY)) {
            // e1 is the drag's initial down event, so the side is fixed by where the finger first
            // touched.
            if (e1.getX() < activity.screenWidth/2) {
                activity.adjustVolume(distanceY);
            } else {
                activity.adjustBrightness(distanceY);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (activity.controlLayout.getVisibility() == View.VISIBLE) {
            activity.controlLayout.setVisibility(View.GONE);
            activity.overlayLayout.setVisibility(View.GONE);
        } else {
            activity.controlLayout.setVisibility(View.VISIBLE);
            activity.overlayLayout.setVisibility(View.VISIBLE);
            if (activity.playState == PlayerState.PLAYING) {
                activity.visibleWorkerHandler.postDelayed(activity.hideControlsRunnable, 2500);
            }
        }
        return super.onSingleTapConfirmed(event);
    }
}
