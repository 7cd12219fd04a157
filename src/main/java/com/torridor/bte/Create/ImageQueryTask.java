package com.torridor.bte.Create;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;

/**
 * Runs on the album worker thread. It fills imagePaths, then sends MSG_IMAGES_LOADED.
 */
class ImageQueryTask implements Runnable {

    final AlbumActivity activity;

    ImageQueryTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Uri mImageUri = Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver mContentResolver = activity.getContentResolver();

        // JPEG and PNG only, newest modified first.
        Cursor mCursor = mContentResolver.query(mImageUri, null, Images.Media.MIME_TYPE
                + "=? or " + Images.Media.MIME_TYPE + "=?", new String[] {
                "image/jpeg", "image/png" }, Images.Media.DATE_MODIFIED + " desc");

        while (mCursor.moveToNext()) {

            // 获取图片的路径
            String path = mCursor.getString(mCursor
                    .getColumnIndex(Images.Media.DATA));
            // The main thread reads this list only after MSG_IMAGES_LOADED, once filling is
            // complete.
            activity.imagePaths.add(path);
        }
        mCursor.close();
        // the first grid cell opens the camera
        activity.imagePaths.add(0, "");
        // Real images start at index 1 because of the inserted camera cell.
        activity.uiHandler.sendEmptyMessage(AlbumActivity.MSG_IMAGES_LOADED);
    }
}
