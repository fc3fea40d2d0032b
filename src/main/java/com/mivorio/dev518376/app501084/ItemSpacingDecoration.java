/*
 * A RecyclerView decoration that pads every item equally on all four sides, with the gap given in
 * dp.
 */
package com.mivorio.dev518376.app501084;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The same spacing on every side of every item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Stored in pixels, truncated: 4 dp at hdpi (density 1.5) is 6 px. Neighbours end up 2 x
     * spacing apart, because both of them pad.
     */
    private final int spacing;

    public ItemSpacingDecoration(Context context, float dp) {
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
