/*
 * Reports whether the bit with value 8 is set in flags.
 */
package com.mivorio.dev518376.app501084;

public final class BitFlags {
    public static boolean isFlagSet(int flags) {
        return (flags & 8) != 0;
    }
}
