package com.mivorio.dev518376.app501084;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that filters loaded and placeholder drawables through an optional ColorMatrix.
 * It keeps the last resource so the matrix can be changed afterwards.
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {
    private int alpha = -1;
    private com.bumptech.glide.load.resource.a.b resource;
    private ColorMatrix colorMatrix;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) this.h).setImageDrawable(drawable);
    }

    /**
     * A null matrix is only stored; the filter already on the shown drawable stays.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.resource != null && colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            // mutate comes before the filter so drawables sharing the same state are not
            // recoloured.
            this.resource.mutate();
            this.resource.setColorFilter(cf);
            this.resource.a(this.alpha);
            showDrawable(this.resource);
        }
    }

    public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        int scaledSize;
        com.bumptech.glide.load.resource.a.b scaledResource = resource;
        // A zero-height view gives an infinite or NaN ratio, which fails the square test. For
        // example, a 100x104 view gives 0.96, inside the 0.05 tolerance.
        float viewAspectRatio = ((float) ((ImageView) this.h).getWidth()) / ((float) ((ImageView) this.h).getHeight());
        // Nearly square drawables shown in nearly square views are wrapped to fill the view's width.
        if (!scaledResource.a() && Math.abs(1.0f - viewAspectRatio) <= 0.05f && Math.abs(1.0f - ((float) scaledResource.getIntrinsicWidth()) / ((float) scaledResource.getIntrinsicHeight())) <= 0.05f) {
            scaledSize = ((ImageView) this.h).getWidth();
            scaledResource = new com.bumptech.glide.f.b.h(scaledResource, scaledSize);
        }
        // The filter is applied after wrapping, so it lands on the drawable actually shown.
        if (!(scaledResource == null || this.colorMatrix == null)) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            scaledResource.mutate();
            scaledResource.setColorFilter(cf);
        }
        super.a(scaledResource, animation);
        // Kept after super has shown it, so setColorMatrix and start/stop act on the current
        // image.
        this.resource = scaledResource;
        scaledResource.a(this.alpha);
        scaledResource.start();
    }

    @Override
    public final void a(Object obj) {
        showDrawable((com.bumptech.glide.load.resource.a.b) obj);
    }

    @Override
    public final void b() {
        if (this.resource != null) {
            this.resource.start();
        }
    }

    @Override
    public final void c() {
        if (this.resource != null) {
            this.resource.stop();
        }
    }

    @Override
    public final void c(Drawable placeholder) {
        if (!(placeholder == null || this.colorMatrix == null)) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(cf);
        }
        ((ImageView) this.h).setImageDrawable(placeholder);
    }
}
