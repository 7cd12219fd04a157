package com.torridor.bte.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of local image files. load answers from the cache at once, or decodes the file on a
 * small thread pool and hands the result to the callback on the UI thread.
 */
public class ThumbnailLoader {

    private static final int CACHE_ENTRIES = 100;
    private static final int THREADS = 3;

    private static ThumbnailLoader instance;

    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_ENTRIES);
    private ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ThumbnailLoader getInstance() {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of path, or null. In the second case the file is decoded, scaled
     * down to about size, and cb gets it (null when the file can't be decoded).
     */
    public Bitmap load(final String path, final Point size, final ImageCallback cb) {
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(path, size);
                if (decoded != null) {
                    cache.put(path, decoded);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onImageLoaded(decoded, path);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String path, Point size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The decoder rounds the sample size down to a power of two, so the thumbnail stays at
        // least as large as size.
        options.inSampleSize = Math.min(options.outWidth / size.x, options.outHeight / size.y);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
