/*
 * Drives the launcher gallery screen under Robolectric. setUp clears the photo cache, routes
 * AsyncTask work into a list that runBackground drains, registers LegacyMediaStore as the media
 * provider and launches the screen from the manifest launch intent. The tests cover the grid,
 * thumbnail loading and caching, opening the viewer, and sharing. They also cover each path of
 * "Set as wallpaper": the storage request and its rationale, copying under a free name with its
 * MediaStore row, the ATTACH_DATA chooser, the SET_WALLPAPER screen when no chooser app exists,
 * and a direct set with one toast when neither exists.
 */
package com.mivorio.dev733677.app857800;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset folder of the gallery photos; asset paths, provider URIs and view tags are all FOLDER
     * plus a file name from the photo arrays.
     */
    static final String FOLDER = "Gallery174232/gallery_857800_733677_174232/";
    /**
     * The permission that the wallpaper copy needs; tests grant or deny it through the shadows.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** The background work that AsyncTasks hand over, run only when a test says so. */
    static final List<Runnable> background = new ArrayList<>();

    private final Application app = RuntimeEnvironment.getApplication();
    private LegacyMediaStore mediaStore;
    private Gallery174232 activity;
    private RecyclerView grid;
    private String[] photoFiles;

    /** Each test starts with an empty photo cache: the app's classes live on between tests. */
    static void resetApp() throws Exception {
        // The cache is a static singleton; setting the field to null makes the next getInstance
        // build an empty one.
        Field instance = ImageLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared before the executor is replaced, so no task queued in an earlier test runs in
        // this one.
        background.clear();
        // From here on each execute adds its background step to the list instead of running it, so
        // thumbnails stay unloaded until runBackground.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    static void runBackground() {
        // Takes tasks in queue order and keeps going while new ones are added; idling the main
        // looper afterwards delivers each onPostExecute.
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and picks the context menu entry with that title. */
    static void pickFromContextMenu(View view, String title) {
        assertTrue(view.performLongClick());
        // The long press shows the context menu as a dialog whose list holds the entry titles,
        // compared through String.valueOf.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                // Idling lets the item's handler and anything it posts finish before the test
                // looks at the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no entry " + title);
    }

    static File wallpaperFolder() {
        // The public Pictures folder plus the app's wallpaper subfolder, where the copies are
        // written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Supreme Art Wallpaper");
    }

    /**
     * The MediaStore of legacy storage (this app's target), which takes the path of a row from the
     * app; the store that Robolectric brings refuses that, as Android 11 does for newer targets.
     */
    static final class LegacyMediaStore extends ContentProvider {
        /**
         * Row ids are list positions plus one, so the first path gets id 1.
         */
        final List<String> paths = new ArrayList<>();

        static LegacyMediaStore install() {
            LegacyMediaStore store = new LegacyMediaStore();
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
            return store;
        }

        /**
         * For a path not in the list, indexOf gives -1 and the id is 0, which matches no row this
         * store hands out.
         */
        Uri row(String path) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.indexOf(path) + 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Reads only the first selection argument, as the path; the cursor holds one _ID row
            // when the path is known and none otherwise.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Records the DATA path and returns the new list size as the id, the same id row()
            // gives for that path as long as it was not listed before.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // available() on an asset stream is taken as its full length, and the single read must
            // return all of it.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    /** Checks that the ATTACH_DATA chooser started for the photo copied as the given file. */
    static void assertSetAsChooser(Intent chooser, LegacyMediaStore mediaStore, String fileName, String photoFile) throws Exception {
        File copy = new File(wallpaperFolder(), fileName);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data must be the MediaStore row for the copy's absolute path, so that row has to
        // exist before the chooser starts; the copy must then match the asset byte for byte.
        assertEquals(mediaStore.row(copy.getAbsolutePath()), attach.getData());
        assertArrayEquals(asset(FOLDER + photoFile), Files.readAllBytes(copy.toPath()));
    }

    static void assertSharesPhoto(Intent chooser, String photoFile) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // A share points at the provider URI of the asset itself, not at a copy, with type
        // image/jpeg.
        assertEquals(Uri.parse("content://com.mivorio.dev733677.app857800.provider.FileAssetProvider/" + FOLDER + photoFile),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Before
    public void setUp() throws Exception {
        resetApp();
        mediaStore = LegacyMediaStore.install();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launch intent must resolve to the gallery screen, which ties these tests
        // to the launcher entry.
        assertEquals(Gallery174232.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity from create through to visible, so the grid already has its
        // children when setUp returns.
        activity = Robolectric.buildActivity(Gallery174232.class, launch).setup().get();
        grid = activity.findViewById(R.id.recycler);
        photoFiles = app.getResources().getStringArray(R.array.Gallery174232_photo_files);
    }

    private ImageView thumbnail(RecyclerView grid, int position) {
        // Child indexes match adapter positions only while the grid is unscrolled, as it is in
        // every test here.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsOneCellPerIndexEntry() {
        int entries = app.getResources().getStringArray(R.array.Gallery174232_photo_index_files).length;
        // Both the adapter count and the laid-out child count must equal the index array length,
        // so every cell fits on the test display.
        assertEquals(entries, grid.getAdapter().getItemCount());
        assertEquals(entries, grid.getChildCount());
        assertEquals(app.getString(R.string.Gallery174232_activity_title), activity.getTitle());
    }

    @Test
    public void thumbnailsComeThroughTheLoaderAndCachedOnesAtOnce() throws Exception {
        String[] indexFiles = app.getResources().getStringArray(R.array.Gallery174232_photo_index_files);
        ImageView first = thumbnail(grid, 0);
        // Before the background work runs, the cell carries its asset path as its tag and has no
        // image.
        assertEquals(FOLDER + indexFiles[0], first.getTag());
        assertNull(first.getDrawable());

        runBackground();
        // Once the task and its onPostExecute have run, the tag is cleared and the image is set.
        assertNull(first.getTag());
        assertNotNull(first.getDrawable());

        Gallery174232 second = Robolectric.buildActivity(Gallery174232.class).setup().get();
        ImageView again = thumbnail((RecyclerView) second.findViewById(R.id.recycler), 0);
        // A second screen finds the decoded thumbnail in the cache: no task is queued, no tag is
        // left, and it shows the very same drawable object.
        assertTrue(background.isEmpty());
        assertNull(again.getTag());
        assertSame(first.getDrawable(), again.getDrawable());
    }

    @Test
    public void tappingACellOpensThePhotoViewerAtThatPosition() {
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, Gallery174232_Content.class), started.getComponent());
        // The viewer gets the tapped cell's position, 2 here, under index_position; -1 is only the
        // default for a missing extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareFromTheContextMenuSharesThatPhoto() {
        pickFromContextMenu(grid.getChildAt(1), "Share");
        // photoFiles runs parallel to the cells, so cell 1 shares photoFiles[1].
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), photoFiles[1]);
    }

    @Test
    public void setAsWallpaperAsksForStorageFirstAndCopiesNothingWhenDenied() {
        pickFromContextMenu(grid.getChildAt(0), "Set as wallpaper");
        // Without the grant, the first step is a request with code 2 for storage alone.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Takes whatever was started so far, so the null check at the end sees only what the
        // results start.
        shadowOf(activity).getNextStartedActivity();

        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result array, as from a cancelled request, must also count as no grant.
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[0]);
        assertFalse(new File(wallpaperFolder(), "wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRationaleDialogAsksOnlyFromItsPositiveButton() {
        // When a rationale is due, the screen shows its own dialog first instead of requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        pickFromContextMenu(grid.getChildAt(0), "Set as wallpaper");
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Clicking a button dismisses the dialog, so it is shown again before the positive button
        // is tried.
        rationale.show();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onceGrantedTheCopyGetsAFreeNameAndTheChooserStarts() throws Exception {
        pickFromContextMenu(grid.getChildAt(3), "Set as wallpaper");
        // Granting in the shadow and then delivering the result lets the pending copy go ahead.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // No row names the copy yet, so one is inserted.
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), mediaStore, "wallpaper.jpg", photoFiles[3]);

        // The media scanner has made the row of the next copy already: it is found, not added.
        mediaStore.paths.add(new File(wallpaperFolder(), "wallpaper1.jpg").getAbsolutePath());
        // Storage is already granted, so this pick copies at once; wallpaper.jpg exists, so the
        // copy becomes wallpaper1.jpg and its existing row, id 2, is found.
        pickFromContextMenu(grid.getChildAt(4), "Set as wallpaper");
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), mediaStore, "wallpaper1.jpg", photoFiles[4]);
        // Still two paths: the second copy reused its row instead of inserting one.
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void withoutAChooserTheFallbackScreenOpens() {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checks on, only registered activities resolve; nothing handles
        // ATTACH_DATA, so the chooser path is closed.
        shadowOf(app).checkActivities(true);
        ComponentName wallpaperScreen = new ComponentName("android", "WallpaperScreen");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wallpaperScreen);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // resolveActivity matches only activities with CATEGORY_DEFAULT, so the filter needs it
        // for the fallback screen to be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wallpaperScreen, filter);

        pickFromContextMenu(grid.getChildAt(0), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withNeitherTheWallpaperIsSetFromTheAssetAndToastedOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        // A change that this screen did not start shows nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        pickFromContextMenu(grid.getChildAt(0), "Set as wallpaper");
        // With no chooser app and no SET_WALLPAPER screen, nothing starts and the bitmap is set
        // through WallpaperManager instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts after the pick give exactly one toast, so the screen answers only
        // the first change.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
