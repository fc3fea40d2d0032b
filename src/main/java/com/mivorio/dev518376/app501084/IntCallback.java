/*
 * A callback that takes the index of the chosen list position.
 */
package com.mivorio.dev518376.app501084;

/**
 * Receives the position chosen in a list.
 */
public interface IntCallback {
    void onSelected(int position);
}
