// Stand-in for the ad network's settings: only the placement that the screens name.
package com.mivorio.dev518376.app501084;

public final class AdSettings {
    public enum AdPlacement {
        CONTENT
    }
}
