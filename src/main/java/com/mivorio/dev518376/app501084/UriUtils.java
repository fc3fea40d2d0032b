/*
 * Stateless checks and reshaping of links, for routing and for display.
 */
package com.mivorio.dev518376.app501084;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public final class UriUtils {
    private static final int MAX_DISPLAY_LENGTH = 50;

    /**
     * True for the app's own links, mivorio://Screen[/page].
     */
    public static boolean isAppUri(Uri uri) {
        // The comparison is case-sensitive, so an upper-case scheme matches only after
        // normalizeScheme.
        return "mivorio".equals(uri.getScheme());
    }

    public static boolean isWebUri(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /**
     * The link decoded, for showing to the user.
     */
    public static String toDisplayString(Uri uri) {
        // Percent-escapes are decoded, so %20 shows as a space.
        return Uri.decode(uri.toString());
    }

    /**
     * Cuts a text longer than 50 characters to 49 and an ellipsis.
     */
    public static String shortenForDisplay(String text) {
        // A 50-character text passes unchanged; a 51-character one becomes 49 characters plus the
        // ellipsis, 50 in all.
        if (text.length() <= MAX_DISPLAY_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }

    /**
     * Keeps only the dialable characters of a tel link's number, so "tel://01 23-45" becomes
     * "tel:012345".
     */
    public static Uri cleanUri(Uri uri) {
        // Any scheme is accepted, and the fragment is dropped, because getSchemeSpecificPart
        // leaves it out.
        return Uri.parse(uri.getScheme() + ":" + PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()));
    }
}
