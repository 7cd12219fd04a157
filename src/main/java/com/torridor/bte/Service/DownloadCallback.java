/*
 * Reacts to each stage of one download by writing state and sizes into the App.downloadList entry
 * at the service's currentIndex, then broadcasting a refresh. The service's downloading flag is
 * the queue lock that DownloadLoop waits on; success, failure and a user cancel each clear it so
 * the loop can start the next task. networkError links onFailure and onLoading to onCancelled, so
 * a cancel they cause is not also recorded as a user pause.
 */
package com.torridor.bte.Service;

import com.torridor.bte.App;
import com.torridor.bte.util.NetworkUtils;
import com.torridor.bte.util.UmengHelper;

import java.io.File;

class DownloadCallback extends com.b.a.e.a.d<File> {

    final DownloadService service;

    DownloadCallback(DownloadService service) {
        super();
        this.service = service;
    }

    @Override
    public void onCancelled() {
        // The network path already paused every task and released the lock, so this cancel only
        // resets the flag.
        if (service.networkError) {
            // Reset
            service.networkError = false;
        } else {
            App.downloadList.get(service.currentIndex).setDownloadState("pause");
            service.broadcastRefresh();
            // All tasks blocked here, release queue lock !
            service.downloading = false;
        }
    }

    @Override
    public void onFailure(com.b.a.d.c exception, String msg) {
        service.showNotification("network_notification");
        service.networkError = true;
        service.pauseAllTasks();
        if (service.downloader != null) {
            service.downloader.cancel();
        }
        service.broadcastRefresh();
        // Release queue lock.
        service.downloading = false;
    }

    @Override
    public void onLoading(long bytesTotal, long bytesCurrent,
                          boolean isUploading) {
        String currentNetType = NetworkUtils.getNetworkType(service);
        // A null type means no connection; a type different from the one checkNetwork recorded,
        // such as a switch to another network, is treated the same and pauses every unfinished
        // task.
        if (currentNetType == null || !currentNetType.equals(service.networkType)) {
            service.showNotification("network_notification");
            service.networkError = true;
            service.pauseAllTasks();
            if (service.downloader != null) {
                service.downloader.cancel();
            }
            service.downloading = false;
        }
        // The long byte counts are cast to int before they are stored.
        App.downloadList.get(service.currentIndex)
                .setMaxSize((int) bytesTotal);
        App.downloadList.get(service.currentIndex)
                .setCurrentSize((int) bytesCurrent);
        service.broadcastRefresh();
    }

    @Override
    public void onStart() {
        App.downloadList.get(service.currentIndex)
                .setDownloadState("download");
        service.broadcastRefresh();
    }

    @Override
    public void onSuccess(com.b.a.e.h<File> responseInfo) {
        UmengHelper.recordEvent(service, "Download");
        service.showNotification("finish_notification");
        App.downloadList.get(service.currentIndex)
                .setDownloadState("finished");
        // Mark file size done.
        App.downloadList.get(service.currentIndex)
                .setCurrentSize(1);
        // With both sizes at 1, current equals max, so progress reads as full whatever the real
        // length was.
        App.downloadList.get(service.currentIndex).setMaxSize(1);
        service.broadcastRefresh();
        // Release queue lock.
        service.downloading = false;
    }

}
