/*
 * On the upload worker thread, while running holds, selects and starts the next task whenever no
 * upload is in progress and the queue is active.
 */
package com.torridor.bte.Service;

import com.torridor.bte.App;

class UploadLoop implements Runnable {

    final UploadService service;

    UploadLoop(UploadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            if (!service.uploading && App.uploadQueueActive) {
                service.pickNextTask();
                service.startUpload();
            }
        }

    }
}
