/*
 * A template for the app's screens: subclasses answer the abstract questions, and onCreate uses
 * the answers to pick theme overrides, inflate the content and set up the action bar. Up in the
 * action bar finishes the screen rather than starting a parent. ParentCheckHelper uses
 * NavigationIdHelper to tell top-level screens from the rest.
 */
package com.mivorio.dev518376.app501084;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail theme overrides, sets the content and the action bar,
 * and finishes the screen on Up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * True for a screen that is not one of the app's top-level screens, which are named by its
     * getParentClassNamesArray().
     */
    public static class ParentCheckHelper {
        public boolean isParentReachable(MivorioActivity activity, String style) {
            return NavigationIdHelper.getNavigationId(activity) == -1;
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    /**
     * Override this to pick another overrides style; it is used only when isDetailActivity is
     * true.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overrides go on the theme before super.onCreate and before the content is inflated,
        // so that the views read the changed attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme has none, and then neither hiding nor Up applies.
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            } else if (isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
