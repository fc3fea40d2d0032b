/*
 * Serves files bundled in the app's assets through content URIs, using the URI path without its
 * leading slash as the asset path. onCreate caches the AssetManager that the open and query
 * methods share, so it must run before they do. Opening returns the asset's descriptor, query
 * reports a name, an optional size, a fixed JPEG type and a data value, and the write methods
 * change nothing.
 */
package com.mivorio.dev518376.app501084;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the FileNotFoundException message from a localized string resource formatted with the
     * requested URI.
     */
    private static String getOpenErrorMessage(Uri uri)
    {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String type) throws FileNotFoundException {
        String path = uri.getPath();
        // Drops the leading slash so the path is relative to the assets root; for example,
        // /img/a.jpg opens asset img/a.jpg.
        path = path.substring(1);
        if (path != null) {
            AssetFileDescriptor result = null;
            try {
                result = assets.openFd(path);
            } catch (IOException e) {
                // An asset that cannot be opened is reported as FileNotFoundException, the checked
                // exception this override declares.
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
            return result;
        }
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String type) {

        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String type, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        // Same lookup as openAssetFile; the requested type and options are not consulted.
        path = path.substring(1);
        if (path != null) {
            AssetFileDescriptor result = null;
            try {
                result = assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
            return result;
        }
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened, which later drops the size column.
        long fileLength = 0;

        String path = uri.getPath();
        path = path.substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor descriptor = assets.openFd(path);
                if (descriptor != null) {
                    fileLength = descriptor.getLength();
                    try {
                        // Only the length was needed, so a failed close is ignored.
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }
        // The size column appears only when a nonzero length was read, so a missing or empty asset
        // yields three columns instead of four.
        MatrixCursor result = new MatrixCursor(fileLength == 0 ?
                new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA
                }

                : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
        }
        );

        // Values follow the chosen column order; the last URI segment fills both name and data,
        // e.g. /img/a.jpg gives a.jpg.
        result.addRow(fileLength == 0 ?
                new Object[]{
                        uri.getLastPathSegment(),
                        "image/jpeg",
                        uri.getLastPathSegment()
                } :
                new Object[]{
                        uri.getLastPathSegment(),
                        fileLength,
                        "image/jpeg",
                        uri.getLastPathSegment()
                }
        );
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
