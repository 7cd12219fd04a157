/*
 * Callback given to ThumbnailLoader that puts a loaded bitmap into the grid cell whose image view
 * is tagged with its path, skipping it when the bitmap is null or no view has that tag.
 */
package com.torridor.bte.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torridor.bte.util.ImageCallback;

class ImageLoadListener implements ImageCallback {
    final ImageGridAdapter adapter;

    ImageLoadListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String uri) {
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(uri);
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
