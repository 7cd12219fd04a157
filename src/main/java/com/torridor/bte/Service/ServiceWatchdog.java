/*
 * While ControlService runs, checks every five seconds whether DownloadService or UploadService
 * has been started but has an inactive queue, and stops each one that has. It relies on the App
 * flags those services set in onStartCommand and clear in onDestroy.
 */
package com.torridor.bte.Service;

import android.content.Intent;

import com.torridor.bte.App;
import com.torridor.bte.util.LogUtils;

class ServiceWatchdog implements Runnable {

    final ControlService service;

    ServiceWatchdog(ControlService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            if (!App.downloadQueueActive && App.downloadServiceStarted) {
                LogUtils.error("ControlService", "我启动了");
                service.stopService(new Intent(service, DownloadService.class));
            }
            if (!App.uploadQueueActive && App.uploadServiceStarted) {
                service.stopService(new Intent(service, UploadService.class));
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
