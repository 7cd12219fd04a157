/*
 * Lets a bound client start or stop the upload queue and read or set the service's current index.
 * startTask needs checkNetwork to pass; it then clears networkError, selects a task and posts the
 * loop. cancelTask only asks the running uploader to stop.
 */
package com.torridor.bte.Service;

import android.os.Binder;

public class UploadBinder extends Binder {

    final UploadService service;

    public UploadBinder(UploadService service) {
        super();
        this.service = service;
    }

    public void startTask() {
        if (service.checkNetwork()) {
            service.networkError = false;
            service.pickNextTask();
            service.handler.post(service.loopTask);
        }
    }

    public void setCurrentIndex(int index) {
        service.currentIndex = index;
    }

    public void cancelTask() {
        service.pauseUploader();
    }

    public int getCurrentIndex() {
        return service.currentIndex;
    }

}
