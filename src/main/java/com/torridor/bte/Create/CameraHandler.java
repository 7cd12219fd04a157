/*
 * Applies worker-thread messages to the UI on the main thread: blink images on the record button,
 * showing and hiding the processing dialog, placing flashView once its offsets exist, and rolling
 * back a failed recording start.
 */
package com.torridor.bte.Create;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.torridor.bte.R;

/**
 * Main-thread handler of the MSG_ messages of CameraActivity.
 */
class CameraHandler extends Handler {

    final CameraActivity activity;

    CameraHandler(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case CameraActivity.MSG_RECORD_ON_A: // recording blink, first frame
            activity.recordButton.setImageResource(R.drawable.btn_video_recording_a);
            break;
        case CameraActivity.MSG_RECORD_ON_B: // recording blink, second frame
            activity.recordButton.setImageResource(R.drawable.btn_video_stop);
            break;
        case CameraActivity.MSG_SHOW_LOADING: // show loading
            activity.loadingDialog.show();
            break;
        case CameraActivity.MSG_HIDE_LOADING: // hide loading
            activity.loadingDialog.dismiss();
            break;
        case CameraActivity.MSG_SHOW_STOP: // show stop
            activity.recordButton.setImageResource(R.drawable.btn_video_stop);
            break;
        case CameraActivity.MSG_PREVIEW_READY: // preview layout ready
            // flashView is created here, not in initView, because its width and padding come from
            // the lists PreviewLayoutThread builds; it starts at overlayEntry(0) to match the
            // pager's first page.
            activity.flashView = activity.getLayoutInflater().inflate(R.layout.view_flash, null);
            int first = activity.overlayEntry(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    activity.previewWidths.get(first),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            activity.addContentView(activity.flashView, lp);
            activity.flashView.setPadding(
                    activity.paddingLefts.get(first),
                    activity.paddingTops.get(first), 0, 0);
            // Starts at defaultAlpha, the value FadeTimer returns to.
            activity.flashView.setAlpha(activity.defaultAlpha);

            // The pager and dots become visible only now, after flashView and the offset lists
            // exist for onPageSelected.
            activity.pager.setVisibility(View.VISIBLE);
            activity.indicatorContainer.setVisibility(View.VISIBLE);

            break;
        case CameraActivity.MSG_VIDEO_FAILED: // video recording failed

            // Rolls back a failed start: saveOnStop and busy are false before onFinish, so
            // onFinish shows no dialog, leaves busy cleared and posts VIDEO_STOP, which stops the
            // audio recorder and calls stopRecording(false).
            activity.state = CameraState.VIDEO_STOP;
            activity.recordButton.setImageResource(R.drawable.btn_video_stop);
            activity.saveOnStop = false;
            activity.busy = false;
            activity.recordTimer.cancel();
            activity.recordTimer.onFinish();
            activity.pager.setScrollable(true);
            break;
        default:
            break;
        }
    }
}
