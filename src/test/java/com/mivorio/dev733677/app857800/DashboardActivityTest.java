/*
 * Runs a minimal DashboardActivity subclass under Robolectric with ads and the drawer off and the
 * content ad on, varying only whether the action bar is hidden. One test picks the share menu item
 * and checks that the started chooser wraps a text send that starts with the app name and ends
 * with the package id. The other checks that the bar hides on request.
 */
package com.mivorio.dev733677.app857800;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    public static class Dashboard extends DashboardActivity {
        /**
         * Static because Robolectric creates the activity itself; each test sets it before
         * building, and the value carries into later tests.
         */
        static boolean hideActionBar;

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        protected boolean shouldShowContentAd() {
            return true;
        }

        @Override
        protected boolean shouldShowAd() {
            return false;
        }

        @Override
        protected boolean isDrawerEnabled() {
            return false;
        }

        @Override
        public String[] getActivityClasses() {
            // Entries are relative to the package; the second uses the nested class's binary name
            // with $.
            return new String[]{"Gallery174232", "DashboardActivityTest$Dashboard"};
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected void inflateLayout() {
            setContentView(R.layout.photo_index_main);
        }
    }

    @Test
    public void theShareItemStartsTheAppsShareChooser() {
        Dashboard.hideActionBar = false;
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertTrue(activity.getSupportActionBar().isShowing());
        // matchIndex is expected to be 1 while the bar shows and -1 when it is hidden.
        assertEquals(1, activity.matchIndex);

        MenuItem share = shadowOf(activity).getOptionsMenu().findItem(R.id.share);
        // Selecting the item must return true and start the chooser, which getNextStartedActivity
        // then takes.
        assertTrue(activity.onOptionsItemSelected(share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("?id=" + activity.getPackageName()));
    }

    @Test
    public void theActionBarIsHiddenWhenTheScreenAsks() {
        Dashboard.hideActionBar = true;
        Dashboard activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(-1, activity.matchIndex);
    }
}
