/*
 * On the download worker thread, while running holds, starts the next task whenever the lock is
 * free and the queue is active. It picks the task, creates its file, then starts it, each step
 * using what the last one set.
 */
package com.torridor.bte.Service;

import com.torridor.bte.App;

class DownloadLoop implements Runnable {

    final DownloadService service;

    DownloadLoop(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            if (!service.downloading && App.downloadQueueActive) {
                service.pickNextTask();
                service.prepareTargetFile();
                service.startDownload();
            }
        }
    }
}
