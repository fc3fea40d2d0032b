/*
 * Static helpers that turn links into started screens or intents. App links are resolved by
 * reflection to a screen class in this package, sms links get an intent, and web links go to the
 * browser. None of them keeps any state.
 */
package com.mivorio.dev518376.app501084;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppConfig {
    /**
     * The wallpaper items can be switched off by configuration (R.bool.wallpaper_disabled).
     */
    public static boolean isWallpaperDisabled() {
        return MivorioApplication.getAppContext().getResources().getBoolean(R.bool.wallpaper_disabled);
    }

    /**
     * The intent for an sms link: SENDTO for smsto, VIEW for sms.
     */
    public static Intent buildIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens an app link mivorio://Screen[/page]: starts the app's screen of that name, handing it
     * the page. False when there is no such screen or it can't start.
     */
    public static boolean openAppUri(Context context, Uri uri) {
        try {
            // The host is taken as a simple class name, so a host of Gallery67349 loads
            // com.mivorio.dev518376.app501084.Gallery67349. Without a host the name ends in null,
            // which no class can have, so the result is false.
            Class<?> screen = Class.forName(AppConfig.class.getPackage().getName() + "." + uri.getHost());
            Intent intent = new Intent(context, screen);
            // The path keeps its leading slash, so a page named page arrives in the extra as
            // /page.
            String page = uri.getPath();
            if (page != null && !page.isEmpty()) {
                intent.putExtra("com.mivorio.dev518376.app501084.NAVIGATION_PAGE", page);
            }
            context.startActivity(intent);
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException ex) {
            return false;
        }
    }

    /**
     * Lets ActivityNotFoundException through to the caller.
     */
    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
