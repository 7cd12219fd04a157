/*
 * Camera-thread worker that carries out whatever activity.state asks: detect and open, open,
 * release, switch, prepare a photo, start or stop a recording. The state is read when the task
 * runs, not when it is posted, so a change made before it runs replaces the earlier request. It
 * reports back by clearing busy or by sending MSG_VIDEO_FAILED to uiHandler.
 */
package com.torridor.bte.Create;

import com.torridor.bte.R;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.util.ToastUtils;

import java.io.File;

class CameraStateTask implements Runnable {

    final CameraActivity activity;

    CameraStateTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing happens before initCamera has created the controller.
        if (activity.cameraController == null) {
            return;
        }
        if (activity.state == CameraState.INITIALIZE) {

            // Camera detection happens only for INITIALIZE, which onResume posts on the first
            // resume.
            activity.cameraController.detectCameras();
            activity.cameraController.openCamera();
        } else if (activity.state == CameraState.OPEN) {

            activity.cameraController.openCamera();
        } else if (activity.state == CameraState.STOP) {

            activity.cameraController.releaseCamera();
        } else if (activity.state == CameraState.EXCHANGE) {

            if (activity.cameraController.switchCamera()) {
                activity.busy = false;
            } else {
                activity.busy = false;
                ToastUtils.showToast(activity, activity.getString(R.string.switch_camera_fail));
            }
        } else if (activity.state == CameraState.TAKE_PHOTO) {
            // Photo and video both set orientation from screenHeight and preview quality from the
            // preview container's height before preparing.
            activity.cameraController
                    .setOrientation(activity.screenHeight);
            activity.cameraController
                    .setPreviewQuality(activity.previewContainer.getHeight());
            activity.cameraController.prepareTakePhoto();
        } else if (activity.state == CameraState.VIDEO_RECORD) {
            // Recording is prepared only after the audio recorder starts in Temporary/Video, so a
            // failed audio start leaves the controller unprepared.
            File outputDir = StorageUtils.getOrCreateDir("Temporary/Video");
            // A null directory fails the start as the recorder does.
            if (outputDir != null) {
                activity.audioRecorder.setOutputDir(outputDir.getPath());
                if (activity.audioRecorder.start()) {
                    activity.cameraController
                            .setOrientation(activity.screenHeight);
                    activity.cameraController
                            .setPreviewQuality(activity.previewContainer
                                    .getHeight());
                    activity.cameraController.prepareRecord();
                    // Clearing busy here lets the next shutter press stop the recording.
                    activity.busy = false;
                    activity.saveOnStop = true;
                } else {
                    // video recording failed
                    activity.uiHandler.sendEmptyMessage(CameraActivity.MSG_VIDEO_FAILED);
                }
            } else {
                activity.uiHandler.sendEmptyMessage(CameraActivity.MSG_VIDEO_FAILED);
            }
        } else if (activity.state == CameraState.VIDEO_STOP) {
            // Stops the audio first, then passes saveOnStop to stopRecording.
            activity.audioRecorder.stopAndRelease();
            activity.cameraController.stopRecording(activity.saveOnStop);
        }

    }

}
