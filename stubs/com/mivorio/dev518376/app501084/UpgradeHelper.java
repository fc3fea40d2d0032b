// Stand-in for the app store's paid upgrade: it answers unpaid; only a test's own call to
// markUpgradePurchased() changes that.
package com.mivorio.dev518376.app501084;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public final class UpgradeHelper {
    private static boolean upgradePurchased = false;

    public static boolean isUpgradeAvailable() {
        return !upgradePurchased;
    }

    public static boolean isChooserPreferred() {
        return false;
    }

    /**
     * A plain dialog that offers the upgrade; the store itself is not here.
     */
    public static void showUpgradePrompt(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Upgrade")
                .setMessage("Upgrade the app to set photos as wallpaper.")
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * For tests only.
     */
    static void markUpgradePurchased(boolean purchased) {
        upgradePurchased = purchased;
    }
}
