/*
 * Implements a Glide target that shows nothing: load and lifecycle callbacks do nothing, and the
 * target keeps no request of its own but reads and writes it through the RequestHolder given at
 * construction.
 */
package com.mivorio.dev518376.app501084;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

public final class ClearingTarget<Z> implements com.bumptech.glide.request.target.Target<Z> {
    /**
     * Shared holder for the current request; getRequest and setRequest delegate to it, so any
     * other code holding the same instance sees the request Glide assigns here.
     */
    private RequestHolder requestHolder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public final Request getRequest() {
        return this.requestHolder.getRequest();
    }

    @Override
    public final void setRequest(Request request) {
        this.requestHolder.setRequest(request);
    }

    @Override
    public final void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> animation) {
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
