package com.torridor.bte.util;

import android.graphics.Bitmap;

/**
 * Told on the UI thread when ThumbnailLoader has decoded the image at path.
 */
public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap, String path);
}
