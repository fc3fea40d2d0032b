/*
 * Finds a screen's position in its own list of top-level class names.
 */
package com.mivorio.dev518376.app501084;

import java.util.Arrays;

public final class NavigationIdHelper {
    /**
     * The screen's index among the app's top-level screens, -1 when it is not one of them.
     */
    public static int getNavigationId(MivorioActivity activity) {
        // Compares full class names: with {a.Main, a.Grid}, a screen of class a.Grid gives 1, and
        // a repeated name gives its first index.
        return Arrays.asList(activity.getParentClassNamesArray()).indexOf(activity.getClass().getName());
    }
}
