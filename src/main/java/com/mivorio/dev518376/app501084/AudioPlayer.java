/*
 * Playback states whose names a broadcast carries; Paused is the only one.
 */
package com.mivorio.dev518376.app501084;

public class AudioPlayer {
    public enum PlaybackState {
        Paused
    }
}
