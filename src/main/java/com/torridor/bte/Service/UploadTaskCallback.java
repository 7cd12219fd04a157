/*
 * Applies the outcome of one upload to the App.uploadList entry at the service's currentIndex,
 * broadcasts a refresh, and clears the service's uploading lock so UploadLoop can act again. A
 * start failure, an error or a timeout also pauses every unfinished task, which stops the queue. A
 * stop pauses only the current task, and a finish marks the task done and requests its video id.
 */
package com.torridor.bte.Service;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.util.NetworkUtils;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.util.UmengHelper;

import java.util.Map;

class UploadTaskCallback extends com.torridor.bte.listener.UploadCallback {

    final UploadService service;

    UploadTaskCallback(UploadService service) {
        super();
        this.service = service;
    }

    @Override
    public void onStartFailed() {
        App.uploadList.get(service.currentIndex).setUploadState("pause");
        service.pauseAllTasks();
        service.broadcastState("refresh");
        service.uploading = false;
        ToastUtils.showToast(service, service.getString(R.string.upload_start_failure));
    }

    @Override
    public void onProgress(int current, int total) {
        App.uploadList.get(service.currentIndex).setCurrentSize(current);
        service.broadcastState("refresh");
    }

    @Override
    public void onFinish(Map<String, Object> extras) {
        UmengHelper.recordEvent(service, "Upload");

        App.uploadList.get(service.currentIndex).setUploadState("finished");

        service.broadcastState("refresh");
        service.fetchVideoId(App.uploadList.get(service.currentIndex).getVid(), service.currentIndex);
        service.uploading = false;
        service.showNotification("finish_notification");

    }

    @Override
    public void onError() {
        // If the network type matches the one recorded at start, the error is reported as a failed
        // upload. A null or different type counts as a network problem and sets networkError
        // instead.
        String type = NetworkUtils.getNetworkType(service);
        if (type != null && type.equals(service.networkType)) {
            ToastUtils.showToast(service, service.getString(R.string.upload_start_failure));
        }
        else {
            service.networkError = true;
            service.showNotification("network_notification");
        }
        App.uploadList.get(service.currentIndex).setUploadState("pause");
        service.pauseAllTasks();
        service.broadcastState("refresh");
        service.uploading = false;
    }

    @Override
    public void onTimeout() {
        App.uploadList.get(service.currentIndex).setUploadState("pause");
        service.pauseAllTasks();
        service.broadcastState("refresh");
        service.uploading = false;
        ToastUtils.showToast(service, service.getString(R.string.upload_start_timeout));
    }

    @Override
    public void onStopped() {
        // Other tasks keep their states, so the loop, with the queue still active, may go on to
        // the next waiting task.
        App.uploadList.get(service.currentIndex).setUploadState("pause");
        service.broadcastState("refresh");
        service.uploading = false;

    }

}
