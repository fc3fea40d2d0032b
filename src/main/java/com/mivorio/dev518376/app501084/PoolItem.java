package com.mivorio.dev518376.app501084;

/**
 * An item that an ItemCache stores.
 */
public class PoolItem {
}
