// Stand-in for the ad network: shows no ad and hides the banner's layout.
package com.mivorio.dev518376.app501084;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {
    public static void loadBannerAd(Activity activity, LinearLayout layout, AdSettings.AdPlacement placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
