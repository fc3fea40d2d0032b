/*
 * Starts an activity from the given Activity, passing the intent through unchanged.
 */
package com.mivorio.dev518376.app501084;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
