/*
 * Read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Both openAssetFile and openTypedAssetFile open the asset
 * directly, and any failure becomes a FileNotFoundException with a localized message. query
 * returns a single-row cursor with the name, size, MIME type and path. Insert, update and delete
 * change nothing. The reported MIME type is always image/jpeg, whatever the file.
 */
package com.mivorio.dev733677.app857800;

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

    private AssetManager assetManager;

    static private String buildOpenError(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The asset manager is set here, and every open and query call depends on it.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: a URI path of /photos/a.jpg opens the asset photos/a.jpg.
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // openFd only works for assets stored uncompressed. A compressed asset throws
                // IOException here and ends in FileNotFoundException.
                return assetManager.openFd(fileName);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildOpenError(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored, so this behaves the same as openAssetFile.
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildOpenError(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection, selection and sort arguments are ignored. The size stays 0 when the
        // asset cannot be opened or is empty.
        long fileSize = 0;
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(fileName);
                if (fd != null) {
                    fileSize = fd.getLength();
                }
            } catch (IOException e) {
            } finally {
                // The descriptor is only needed for its length, so it is closed even when reading
                // fails.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        MatrixCursor cursor;
        // A zero size drops the SIZE column, so missing and empty assets both give a three-column
        // row.
        if (fileSize == 0) {
            cursor = new MatrixCursor(new String[]{
                    OpenableColumns.DISPLAY_NAME, // Display name
                    MediaStore.Files.FileColumns.MIME_TYPE, // Mime type
                    MediaStore.Images.Media.DATA // File path
            });
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(), // Display name
                    "image/jpeg", // Mime type
                    uri.getLastPathSegment() // File path
            });
        } else {
            cursor = new MatrixCursor(new String[] {
                    OpenableColumns.DISPLAY_NAME, // Display name
                    OpenableColumns.SIZE, // File size
                    MediaStore.Files.FileColumns.MIME_TYPE, // Mime type
                    MediaStore.Images.Media.DATA // File path
            });
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), // Display name
                    fileSize, // File size
                    "image/jpeg", // Mime type
                    uri.getLastPathSegment() // File path
            });
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
