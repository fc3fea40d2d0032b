/*
 * Stores and retrieves PoolItem objects keyed by an integer index.
 */
package com.mivorio.dev518376.app501084;

public interface ItemCache {
    PoolItem get(int i);

    void put(int i, PoolItem poolItem);
}
