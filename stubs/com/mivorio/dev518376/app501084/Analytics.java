// Stand-in for the analytics service: events go to the Android log instead.
package com.mivorio.dev518376.app501084;

import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
