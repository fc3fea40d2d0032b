/*
 * A ViewPager with one extra field, activeItem, that code in this package can reach.
 */
package com.mivorio.dev518376.app501084;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; activeItem is the page view in use, cleared when the page changes.
 */
public class PhotoViewPager extends ViewPager {
    View activeItem;

    /**
     * This (Context, AttributeSet) constructor is the one that layout inflation calls.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
