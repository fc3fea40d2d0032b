package com.mivorio.dev518376.app501084;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * An {@link android.support.v7.widget.RecyclerView} that calls {@link #swapAdapter(RecyclerView.Adapter, boolean)} with null {@link RecyclerView.Adapter}
 * argument when the {@link RecyclerView} is detached from {@link android.view.Window}.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Calls {@link #swapAdapter(RecyclerView.Adapter, boolean)} method with (null, true) arguments after
     * calling the super class's method
     */
    @Override
    public void onDetachedFromWindow() {
        // The superclass runs its own detach handling first, before the adapter is dropped.
        super.onDetachedFromWindow();
        // Dropping the adapter on detach unregisters this view from it, so the adapter holds no
        // reference to a detached view; true also removes and recycles the current item views.
        swapAdapter(null, true);
    }

}
