/*
 * Drives the photo viewer, Gallery174232_Content, through Robolectric: opening at an index,
 * toggling captions, the options and context menus, recreation and the navigation drawer. Before
 * each test, setUp resets app state and installs a LegacyMediaStore, and the viewer is opened with
 * an intent built the way the grid builds it. Pages are reached through the adapter's
 * photoFragments, so a page's views can be read only once the pager has created that page. Helpers
 * such as runBackground, assertSharesPhoto and STORAGE come from GalleryTest.
 */
package com.mivorio.dev733677.app857800;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.mivorio.dev733677.app857800.GalleryTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Installed fresh before each test; the wallpaper checks pass it to assertSetAsChooser.
     */
    private LegacyMediaStore mediaStore;
    private ActivityController<Gallery174232_Content> controller;
    private Gallery174232_Content activity;
    /**
     * Photo file names from resources; in these tests their indexes line up with pager positions.
     */
    private String[] photoFiles;

    @Before
    public void setUp() throws Exception {
        resetApp();
        mediaStore = LegacyMediaStore.install();
        photoFiles = app.getResources().getStringArray(R.array.Gallery174232_photo_files);
    }

    /** Starts the viewer as the grid does for a tap on that position. */
    private void open(Integer index) {
        Intent intent = new Intent(app, Gallery174232_Content.class);
        // A null index leaves the extra out entirely, which is a different case from passing -1.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        controller = Robolectric.buildActivity(Gallery174232_Content.class, intent).setup();
        activity = controller.get();
    }

    private View page(int position) {
        return activity.adapter.photoFragments.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensOnTheGivenPageWithItsPhotoTitleAndCaption() {
        open(3);
        assertEquals(3, activity.pager.getCurrentItem());
        TextView title = page(3).findViewById(R.id.title);
        TextView caption = page(3).findViewById(R.id.caption);
        assertEquals(app.getResources().getStringArray(R.array.Gallery174232_photo_titles)[3], title.getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.Gallery174232_photo_captions)[3], caption.getText().toString());
        ImageView photo = page(3).findViewById(R.id.photo);
        // Before background decoding, the photo view holds its file path as a tag. After
        // runBackground the drawable is set and the tag is cleared.
        assertEquals(FOLDER + photoFiles[3], photo.getTag());

        runBackground();
        assertNotNull(photo.getDrawable());
        assertNull(photo.getTag());
    }

    @Test
    public void aMissingOrUnsetIndexOpensTheFirstPage() {
        open(null);
        assertEquals(0, activity.pager.getCurrentItem());
        open(-1);
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void theCaptionsHandlerFlipsTheSharedStateThatPagesFollow() {
        open(2);
        assertEquals(View.GONE, captionVisibility(2));
        Menu menu = shadowOf(activity).getOptionsMenu();
        // captionsEnabled is false, so the item is not offered, but its handler still works.
        assertNull(menu.findItem(R.id.captions));
        shadowOf(activity).clickMenuItem(R.id.captions);
        // Pages 1 and 3 already exist beside page 2, so the toggle reaches every live page, not
        // only the current one.
        assertEquals(View.VISIBLE, captionVisibility(1));
        assertEquals(View.VISIBLE, captionVisibility(2));
        assertEquals(View.VISIBLE, captionVisibility(3));

        // Pages 4 and 5 are created after the toggle, so they pick up the shared state when they
        // are built.
        activity.pager.setCurrentItem(4, false);
        assertEquals(View.VISIBLE, captionVisibility(4));
        assertEquals(View.VISIBLE, captionVisibility(5));
    }

    @Test
    public void pagesOutOfRangeAreIgnored() {
        open(photoFiles.length - 1);
        // Position photoFiles.length is one past the last page; neither callback may move the
        // pager.
        activity.onPageScrolled(photoFiles.length - 1, 0f, 0);
        activity.onPageSelected(photoFiles.length);
        assertEquals(photoFiles.length - 1, activity.pager.getCurrentItem());
    }

    @Test
    public void theOptionsMenuSharesAndSetsTheCurrentPhoto() throws Exception {
        open(1);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // Share works before STORAGE is granted; set-as-wallpaper is tried only after the grant.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), photoFiles[1]);

        shadowOf(app).grantPermissions(STORAGE);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper)));
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), mediaStore, "wallpaper.jpg", photoFiles[1]);
    }

    @Test
    public void aLongPressOnThePhotoOffersBothActionsForThatPage() throws Exception {
        open(4);
        View photo = page(4).findViewById(R.id.photo);
        // The long press is on page 4's photo, so the chosen action must apply to photoFiles[4]
        // and not to another page.
        pickFromContextMenu(photo, "Share");
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), photoFiles[4]);

        shadowOf(app).grantPermissions(STORAGE);
        pickFromContextMenu(photo, "Set as wallpaper");
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), mediaStore, "wallpaper.jpg", photoFiles[4]);
    }

    @Test
    public void theCaptionStateSurvivesRecreation() {
        open(2);
        // Hidden captions stay hidden, though a bundle without the state would show them.
        controller.recreate();
        activity = controller.get();
        assertEquals(View.GONE, captionVisibility(2));

        shadowOf(activity).clickMenuItem(R.id.captions);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // CaptionState is the key the viewer saves its caption flag under; after the toggle it
        // holds true.
        assertTrue(saved.getBoolean("CaptionState"));
        controller.recreate();
        activity = controller.get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(View.VISIBLE, captionVisibility(2));
    }

    @Test
    public void theDrawerListsTheScreensAndOpensThePickedOne() {
        open(0);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        assertEquals(1, drawer.getCount());
        assertEquals(app.getString(R.string.Gallery174232_activity_title), drawer.getItemAtPosition(0).toString());

        // The drawer has a single entry. Clicking position 0 with a null view still reaches the
        // item click listener, which must start Gallery174232.
        drawer.performItemClick(null, 0, 0);
        assertEquals(new ComponentName(app, Gallery174232.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
