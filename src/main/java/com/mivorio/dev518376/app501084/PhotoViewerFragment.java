/*
 * A viewer page built from its arguments. newInstance stores the path, title, caption and caption
 * state in a Bundle. onCreateView reads them to fill the layout and loads the photo through the
 * shared BitmapCache. setCaptionVisible keeps the arguments and the caption panel in step.
 */
package com.mivorio.dev518376.app501084;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Set by newInstance but not kept in the arguments, so a recreated fragment finds it null and
     * onCreateView falls back to the singleton.
     */
    private BitmapCache bitmapCache;
    private boolean captionVisible;
    private View captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, BitmapCache bitmapCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionVisible", captionVisible);
        fragment.setArguments(args);
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString("path");
        if (bitmapCache == null) {
            bitmapCache = BitmapCache.getInstance(getActivity());
        }
        captionVisible = args.getBoolean("captionVisible");
        ImageView photo = view.findViewById(R.id.photo);
        // Tagging the view with its path marks it as waiting. ThumbnailLoadTask fills only a view
        // whose tag still matches, and a cache hit clears the tag at once.
        photo.setTag(path);
        BitmapDrawable drawable = bitmapCache.loadDrawable(path, new ThumbnailLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo opens the viewer's own context menu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captionView = view.findViewById(R.id.caption_panel);
        // Forced, because captionVisible already equals the stored value; without force the method
        // would return early and never set the panel's visibility.
        setCaptionVisible(captionVisible, true);
        return view;
    }

    /**
     * Applies a changed caption state; with force, applies it even when unchanged.
     */
    public void setCaptionVisible(boolean show, boolean force) {
        if (show == captionVisible && !force) {
            return;
        }
        captionVisible = show;
        // Kept in the arguments, so a page restored by the pager keeps its state.
        getArguments().putBoolean("captionVisible", show);
        // Before onCreateView the panel is null. The state still goes into the arguments and is
        // applied when the view is created.
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
