/*
 * Extends the support library FileProvider unchanged, adding no behavior of its own.
 */
package com.mivorio.dev518376.app501084;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
