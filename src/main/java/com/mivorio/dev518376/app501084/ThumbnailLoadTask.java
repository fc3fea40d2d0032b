/*
 * Runs on the executor that BitmapCache.loadDrawable passes in. The background step opens and
 * decodes the asset and stores it in the cache. The main-thread step shows it and clears the
 * view's tag.
 */
package com.mivorio.dev518376.app501084;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo from the assets off the main thread into the BitmapCache, and shows it in its
 * ImageView only while the view's tag still names that photo.
 */
public class ThumbnailLoadTask extends AsyncTask<BitmapCache, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(BitmapCache... caches) {
        BitmapCache cache = caches[0];
        // The stream closes when the block ends, both on success and on IOException.
        try (InputStream in = cache.context.getAssets().open(assetPath)) {
            BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), BitmapFactory.decodeStream(in));
            cache.drawables.put(assetPath, drawable);
            return drawable;
        } catch (IOException ex) {
            // After a failed open nothing is cached or shown, and the view keeps its tag, so it
            // still counts as waiting.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A view reused for another path carries another tag and is left alone.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
