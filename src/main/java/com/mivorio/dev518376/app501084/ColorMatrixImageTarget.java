/*
 * Displays Glide drawables in an ImageView, with an optional ColorMatrix tint applied to
 * placeholders, loaded results and later matrix changes. onResourceReady may wrap a nearly square
 * static result, tints it and hands it to the base class, which shows it through setResource. It
 * then keeps the result so onStart, onStop and setColorMatrix can act on it. Animated results loop
 * forever and start or stop with the target's lifecycle.
 */
package com.mivorio.dev518376.app501084;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixImageTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    private int loopCount = com.bumptech.glide.load.resource.drawable.GlideDrawable.LOOP_FOREVER;
    private com.bumptech.glide.load.resource.drawable.GlideDrawable resource;
    private ColorMatrix colorMatrix;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    /**
     * Stores the new matrix and, when a result is already shown, re-tints and re-shows it at once;
     * a null matrix is stored but leaves the current filter in place. mutate() keeps the filter
     * off drawables that share state with this one.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.resource != null && colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            this.resource.mutate();
            this.resource.setColorFilter(cf);
            this.resource.setLoopCount(this.loopCount);
            showDrawable(this.resource);
        }
    }

    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
        com.bumptech.glide.load.resource.drawable.GlideDrawable scaledResource = resource;
        // A view with zero height gives an infinite or NaN ratio, which fails the tolerance test
        // below, so no wrapping happens. Example: a 200x205 view gives 0.976, within 0.05 of
        // square.
        float viewAspectRatio = ((float) this.view.getWidth()) / ((float) this.view.getHeight());
        // Nearly square drawables shown in nearly square views are wrapped to fill the view's width.
        if (!scaledResource.isAnimated() && Math.abs(1.0f - viewAspectRatio) <= 0.05f && Math.abs(1.0f - ((float) scaledResource.getIntrinsicWidth()) / ((float) scaledResource.getIntrinsicHeight())) <= 0.05f) {
            scaledResource = new com.bumptech.glide.request.target.SquaringDrawable(scaledResource, this.view.getWidth());
        }
        if (scaledResource != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            scaledResource.mutate();
            scaledResource.setColorFilter(cf);
        }
        super.onResourceReady(scaledResource, animation);
        // Kept only after display, so lifecycle callbacks and setColorMatrix act on the drawable
        // actually shown, including the squaring wrapper.
        this.resource = scaledResource;
        scaledResource.setLoopCount(this.loopCount);
        scaledResource.start();
    }

    @Override
    protected final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable obj) {
        showDrawable(obj);
    }

    @Override
    public final void onStart() {
        if (this.resource != null) {
            this.resource.start();
        }
    }

    @Override
    public final void onStop() {
        if (this.resource != null) {
            this.resource.stop();
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        if (placeholder != null && this.colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(cf);
        }
        this.view.setImageDrawable(placeholder);
    }
}
