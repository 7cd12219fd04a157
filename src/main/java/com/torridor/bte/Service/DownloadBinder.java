/*
 * Lets a bound client read or set the download service's current index, restart the queue or
 * cancel the running download. startTask goes on only when checkNetwork passes; it then selects a
 * task and posts the service's loop to its worker thread.
 */
package com.torridor.bte.Service;

import android.os.Binder;

public class DownloadBinder extends Binder {

    final DownloadService service;

    public DownloadBinder(DownloadService service) {
        super();
        this.service = service;
    }

    public int getCurrentIndex() {
        return service.currentIndex;
    }

    public void startTask(int index) {
        if (!service.checkNetwork()) {
            return;
        }
        else {
            service.pickNextTask();
            service.handler.post(service.loopTask);
        }
    }

    public void cancelTask(int index) {
        service.cancelDownload();
    }

    public void setCurrentIndex(int index) {
        service.currentIndex = index;
    }
}
