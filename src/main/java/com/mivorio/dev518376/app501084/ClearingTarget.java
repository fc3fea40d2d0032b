package com.mivorio.dev518376.app501084;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Glide target with no view. Every callback is a no-op except storing and returning the request
 * through the given RequestHolder.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    private RequestHolder target;

    public ClearingTarget(RequestHolder requestHolder) {
        this.target = requestHolder;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void e_() {
    }

    @Override
    public final void b(Drawable errorDrawable) {
    }

    @Override
    public final void a(Drawable placeholder) {
    }

    @Override
    public final b_2 a() {
        return this.target.getRequest();
    }

    @Override
    public final void a(b_2 request) {
        this.target.setRequest(request);
    }

    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation) {
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // Reports Integer.MIN_VALUE for both dimensions and then always throws, so this target
        // cannot serve a request that needs a size.
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
    }
}
