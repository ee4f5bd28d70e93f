/*
 * Abstract base activity for dashboard screens. Subclasses decide whether the action bar is hidden
 * and whether a content ad is shown. onCreate records this class's position in
 * getActivityClasses(), loads the ad into contentAdLayout and notifies AdLoader. The options menu
 * adds a share item that is always shown as an action. Selections go to a share intent first, then
 * AppSettings, then the superclass.
 */
package com.mivorio.dev733677.app857800;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {

    /**
     * -1 means not found or not yet computed. The search only runs when the action bar is not
     * hidden.
     */
    int matchIndex = -1;
    private ImageView imageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            if (matchIndex == -1) {
                String[] activityClassNames = getActivityClasses();
                String currentClassName = getClass().getName();
                String currentClassPrefix = getPackageName() + ".";

                int length = activityClassNames.length;
                matchIndex = -1;
                for (int i = 0; i < length; i++) {
                    // Entries are names relative to the app package. Example: entry "MainActivity"
                    // matches getPackageName() + ".MainActivity".
                    if (currentClassName.equals(currentClassPrefix + activityClassNames[i])) {
                        matchIndex = i;
                        break;
                    }
                }
            }
        }
        if (shouldShowContentAd()) {
            // The lookup happens after super.onCreate, so the view is found only if a layout
            // containing contentAdLayout is set by then.
            LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAd(this, contentAdLayout);
        }
        AdLoader.onScreenCreated();
    }

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowContentAd();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the XML menu is inflated, so the share item comes after the inflated
        // items.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {

        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handling order matters: share first, then app settings, then the superclass. The first
        // handler that returns true stops the chain.
        int id = item.getItemId();
        if (id == R.id.share) {
            startActivity(FeatureFlags.createShareIntent(this));
            return true;
        }
        if (AppSettings.handleOptionsItem(this, item)) {
            return true;
        }
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
