/*
 * Small link transforms applied before a link goes into an intent or to the browser.
 */
package com.mivorio.dev518376.app501084;

import android.net.Uri;

public final class UriFactory {
    /**
     * The link for a launching intent: with the flag that BitFlags tests set, its scheme is
     * normalised; otherwise it goes as it is.
     */
    public static Uri prepare(Uri uri, int flags) {
        return BitFlags.isFlagSet(flags) ? uri.normalizeScheme() : uri;
    }

    /**
     * The same link over https, for the browser.
     */
    public static Uri toFallbackUri(Uri uri) {
        // Only the scheme changes; authority, path, query and fragment are kept.
        return uri.buildUpon().scheme("https").build();
    }
}
