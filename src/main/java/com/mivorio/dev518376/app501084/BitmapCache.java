/*
 * A process-wide LRU cache of decoded asset photos, keyed by asset path. A miss starts the
 * caller's ThumbnailLoadTask, which decodes the photo in the background and puts it into the
 * cache.
 */
package com.mivorio.dev518376.app501084;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * One per app: the decoded photos by asset path, shared by the grid and the viewer.
 */
public final class BitmapCache {
    private static BitmapCache instance;
    final Context context;
    final LruCache<String, BitmapDrawable> drawables;

    private BitmapCache(Context context) {
        this.context = context;
        // Sized in kilobytes: an eighth of what the VM may use.
        this.drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // A 480x270 ARGB_8888 bitmap is 518400 bytes, which counts as 506 against the
                // kilobyte limit.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Only the application context of the first caller is kept, so the singleton never holds a
     * screen.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable loadDrawable(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // Each call needs a fresh task, because an AsyncTask runs once. Two misses for one
            // path run two decodes, and the later put wins.
            task.executeOnExecutor(ThumbnailLoadTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }
}
