/*
 * Screens built on this base set the theme from getThemeStyle and inflate their layout in
 * onCreate. setupActivity, which this class never calls itself, needs that layout in place: it
 * sets the title, builds the drawer when isDrawerEnabled is true and calls loadAds when
 * shouldShowAd is true. The drawer lists the getActivityClasses entries by manifest label, and a
 * tap starts that screen through ActivityLauncher, so the interstitial helper decides when it
 * opens. The toggle made there is synced in onPostCreate and gets the first chance at options
 * items.
 */
package com.mivorio.dev733677.app857800;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens: theme, layout, title, an optional navigation drawer over the screens
 * of getActivityClasses(), and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Stays null unless setupActivity built the drawer, so onPostCreate and onOptionsItemSelected
     * check it first.
     */
    private ActionBarDrawerToggle drawerToggle;

    public static class AdSettings {
        /**
         * Whether ads of the given network are shown; "none" names no network.
         */
        public boolean shouldShow(Context context, String network) {
            // Only the exact string "none" turns ads off; null or any other name, "None" included,
            // gives true.
            return !"none".equals(network);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that the window and the layout inflated
        // next both use it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        inflateLayout();
    }

    /**
     * This app ships no background image.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Needs the content view already inflated, since setupDrawer looks up drawer_layout and
     * drawer_list; if it runs after onPostCreate, the toggle is never synced.
     */
    protected void setupActivity() {
        setTitle(getActivityTitle());
        if (isDrawerEnabled()) {
            setupDrawer();
        }
        if (shouldShowAd()) {
            loadAds();
        }
    }

    private void setupDrawer() {
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        final String[] classNames = getActivityClasses();
        // Names are relative to the package; each is listed under its manifest label.
        CharSequence[] labels = new CharSequence[classNames.length];
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classNames.length; i++) {
            try {
                // For the entry "DashboardActivityTest$Dashboard" this names the package plus
                // ".DashboardActivityTest$Dashboard"; a class with no manifest entry throws
                // NameNotFoundException and is listed under its raw entry.
                ComponentName component = new ComponentName(this, getPackageName() + "." + classNames[i]);
                labels[i] = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                labels[i] = classNames[i];
            }
        }
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // Uses the same index the adapter shows, so row i opens classNames[i]; the drawer
                // closes first and the start is handed to ActivityLauncher.
                Intent intent = new Intent().setClassName(MivorioActivity.this, getPackageName() + "." + classNames[position]);
                ActivityLauncher.launch(MivorioActivity.this, intent);
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's restored open state; skipped
        // when no drawer was set up.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; any other item goes to
        // the superclass.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the screen's ad places; the screens add their own.
     */
    public void loadAds() {
    }

    protected abstract boolean shouldShowAd();

    protected abstract boolean isDrawerEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();
}
