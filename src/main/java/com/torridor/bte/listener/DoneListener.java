package com.torridor.bte.listener;

/**
 * Told when the camera has finished capturing a photo or the frames of a clip.
 */
public interface DoneListener {

    /**
     * Called on the frame-decoding thread.
     */
    void onDone();
}
