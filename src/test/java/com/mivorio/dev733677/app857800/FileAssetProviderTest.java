/*
 * Checks the app's file asset provider with URIs made of its authority followed by an asset path
 * under the gallery folder. query must return display name, size, MIME type and data columns for a
 * present photo, and must leave out size for a missing one. Both open calls must return the
 * asset's exact bytes. A missing photo must raise FileNotFoundException carrying the app's own
 * formatted message.
 */
package com.mivorio.dev733677.app857800;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static com.mivorio.dev733677.app857800.GalleryTest.FOLDER;
import static com.mivorio.dev733677.app857800.GalleryTest.asset;
import static org.junit.Assert.*;

/** Calls the provider through a ContentResolver, as another app does. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Provider authority plus a slash; appending an asset path such as FOLDER plus a photo file
     * gives a content URI.
     */
    private static final String BASE = "content://com.mivorio.dev733677.app857800.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * The first entry of the gallery photo array, taken as a path under FOLDER, so it equals the
     * asset path the provider opens.
     */
    private final String photo = FOLDER + app.getResources().getStringArray(R.array.Gallery174232_photo_files)[0];
    private final Uri photoUri = Uri.parse(BASE + photo);
    private final Uri missingUri = Uri.parse(BASE + FOLDER + "missing.jpg");

    private static byte[] read(AssetFileDescriptor descriptor) throws Exception {
        try (InputStream in = descriptor.createInputStream()) {
            // Sized from the descriptor's declared length, and the single read must fill the
            // array, so a length that differs from the stream fails here.
            byte[] bytes = new byte[(int) descriptor.getLength()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void queryGivesNameSizeTypeAndDataAndNoSizeForAMissingPhoto() throws Exception {
        String name = photoUri.getLastPathSegment();
        try (Cursor cursor = resolver.query(photoUri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(name, cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte count as GalleryTest.asset reads it, and DATA holds
            // the bare file name, not a path.
            assertEquals(asset(photo).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals(name, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        try (Cursor cursor = resolver.query(missingUri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // For a missing file the SIZE column is absent, giving index -1, while the name still
            // comes from the URI's last segment.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void bothOpenCallsGiveThePhotoAsJpeg() throws Exception {
        assertEquals("image/jpeg", resolver.getType(photoUri));
        try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(photoUri, "r")) {
            assertArrayEquals(asset(photo), read(descriptor));
        }
        try (AssetFileDescriptor descriptor = resolver.openTypedAssetFileDescriptor(photoUri, "image/*", null)) {
            assertArrayEquals(asset(photo), read(descriptor));
        }
    }

    @Test
    public void aMissingPhotoThrowsTheAppsMessageNamingTheUri() throws Exception {
        // The expected text is unable_to_open_file formatted with the URI, and both open calls
        // must throw exactly that.
        String message = app.getString(R.string.unable_to_open_file, missingUri);
        try {
            resolver.openAssetFileDescriptor(missingUri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missingUri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
