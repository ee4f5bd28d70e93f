/*
 * Shows a swipeable pager of bundled photo assets, listed by a string-array resource, each with a
 * title and caption, and offers share and set-as-wallpaper actions from the options and context
 * menus. The pager adapter builds one viewer fragment per array entry and keeps weak references to
 * them, so a caption toggle can reach pages already on screen. Setting a wallpaper first checks
 * the external storage write permission. It then copies the asset into the public pictures folder,
 * finds or inserts its MediaStore row and offers an attach-data chooser, or writes the asset
 * straight through WallpaperManager. A flag set before that direct write is read by a receiver for
 * the wallpaper-changed broadcast, which shows the success toast; caption visibility survives
 * recreation through the saved instance state.
 */
package com.mivorio.dev733677.app857800;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery174232_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this screen shares one ad setting; shouldShowAd consults it
     * with the key "none".
     */
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * Final so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final WallpaperChangedReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * With this false, onCreateOptionsMenu removes the captions item and a fresh start hides
     * captions.
     */
    private boolean captionsEnabled = false;
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Set just before WallpaperManager.setStream and cleared by the receiver after its toast, or
     * by an IOException, so only wallpaper changes made here produce the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Field initializers run in textual order, so captionsEnabled already holds its value here.
     */
    private boolean captionsShown = captionsEnabled;
    private ImageLoader imageLoader = null;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra.
     */
    private boolean useExtraIndex = true;
    private boolean shareEnabled = true;
    /**
     * Set to 2 by requestPermissionAndSet and passed by the rationale dialog;
     * onRequestPermissionsResult matches on that same 2.
     */
    private int permissionRequestCode;

    // Copies the photo asset into the public pictures folder and returns its file URI.
    private Uri exportPhotoUri(int position, boolean forWallpaper) {
        Uri result = null;
        // An out-of-range or blank entry gives the empty path, and the method then returns null
        // without touching storage.
        String assetPath = this.getPhotoPath(position);
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                // The last segment of the asset path, for example "sunset.png".
                String fileName = assetUri.getLastPathSegment();
                File outputFile = null;
                // A name without a dot has no extension.
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                // For a wallpaper the base name becomes "wallpaper" and the original extension is
                // kept, so "sunset.png" is saved as "wallpaper.png", or "wallpaper1.png" if that
                // name is taken.
                if(forWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File directory;
                // API 8 and later use the public pictures directory; older releases build the same
                // folder by hand from the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Supreme Art Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Supreme Art Wallpaper");
                }

                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String outputPath = directory.getAbsolutePath();
                if(outputPath != null) {
                    outputPath = uniqueFileUri(outputPath, fileName, extension);
                }

                if(outputPath != null) {
                    result = Uri.parse(outputPath);
                    if(result != null) {
                        outputFile = new File(result.getPath());
                    }
                }

                if(outputFile != null) {
                    try {
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
                        this.copyAsset(descriptor, outputFile);
                        // Asks the media scanner to index the new file so galleries and MediaStore
                        // can find it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered; the user is told that it failed.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return result;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        // The first candidate is the bare name with its extension and no counter.
        StringBuilder fileName = (new StringBuilder(baseName)).append(extension);
        File file = new File(directory, fileName.toString());

        int counter;
        // The update clause rebuilds the File after the body renames it; for example, if
        // "wallpaper.jpg" and "wallpaper1.jpg" exist, the counter goes to 1 and then 2, and the
        // loop stops at "wallpaper2.jpg".
        for(counter = 0; file.exists(); file = new File(directory, fileName.toString())) {
            ++counter;
            fileName = new StringBuilder();
            fileName.append(baseName).append(counter).append(extension);
        }

        // Returns a URI string, not a plain path, so callers must parse it and take getPath.
        return "file://" + directory + File.separator + fileName.toString();
    }

    /**
     * Checks the position against the adapter count, then fetches that page's fragment through
     * instantiateItem, which returns the fragment the pager already holds and may create and add
     * one when none exists.
     */
    private void updateFragment(int position, boolean showCaptions, boolean animate) {
        if(position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
            if(fragment != null) {
                fragment.setCaptionVisible(showCaptions, animate);
            }
        }

    }

    /**
     * Streams the asset into destination through an 8 KB buffer, replacing any file already there.
     * On any failure both streams are closed and the original throwable is rethrown, but an
     * IOException while closing during that cleanup is thrown instead.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File destination) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            while(true) {
                // read may return fewer bytes than the buffer holds, so only count bytes are
                // written; -1 marks the end of the asset.
                int count = input.read(buffer);
                if(count == -1) {
                    break;
                }

                output.write(buffer, 0, count);
            }
        } catch (Throwable failure) {
            if(failure instanceof IOException) {
                failure.printStackTrace();
            }

            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }
            } catch (IOException closeFailure) {
                closeFailure.printStackTrace();
                throw closeFailure;
            }

            throw failure;
        }

        // On success the input closes first, then the output; closing the buffered output flushes
        // its last bytes, so a failure there still reaches the caller.
        try {
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND intent, or null when sharing is off or the
     * position has no asset path.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        Intent chooser = null;
        if(this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
                // The stream extra is a content URI whose path is the asset path under the
                // provider authority, so nothing is copied to storage for sharing.
                Uri photoUri = Uri.parse("content://" + "com.mivorio.dev733677.app857800.provider.FileAssetProvider" + "/" + assetPath);
                intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                shareIntent = intent;
            }
        }

        if(shareIntent != null) {
            chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
        }

        return chooser;
    }

    /**
     * Joins the fixed asset folder with the array entry; for example an entry "p1.jpg" gives
     * "Gallery174232/gallery_857800_733677_174232/p1.jpg". Out-of-range positions and blank
     * entries give the empty string.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery174232_photo_files);
        if(position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            path = "Gallery174232" + '/' + "gallery_857800_733677_174232" + '/' + photoFiles[position];
        }

        return path;
    }

    /**
     * Tries three routes in turn: an attach-data chooser for an exported copy, then a helper
     * fallback screen, then writing the asset directly through WallpaperManager. The direct route
     * is also taken at once on devices below API 9 without chooser support.
     */
    private void setAsWallpaper(int position) {
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                if(this.wallpaperEnabled) {
                    String assetPath = this.getPhotoPath(position);
                    if(assetPath != "") {
                        // wallpaperEnabled is true on this path, so the copy is named "wallpaper"
                        // plus the asset's extension.
                        Uri exportedUri = this.exportPhotoUri(position, this.wallpaperEnabled);
                        File exportedFile = new File(exportedUri.getPath());
                        String absolutePath = exportedFile.getAbsolutePath();
                        ContentResolver resolver = this.getContentResolver();
                        Uri wallpaperUri = null;
                        String[] selectionArgs = new String[]{absolutePath};
                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", selectionArgs, null);
                        if(cursor != null && cursor.moveToFirst()) {
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if(exportedFile.exists()) {
                            ContentValues imageValues = new ContentValues();
                            imageValues.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                            wallpaperUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                        }
                        if(cursor != null) {
                            cursor.close();
                        }

                        // Without a MediaStore URI none of the three routes runs and the method
                        // ends silently.
                        if(wallpaperUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // These flags let the receiving app open the MediaStore URI.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as a separate task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getString(R.string.Gallery174232_activity_title);

                            try {
                                this.startActivity(chooserIntent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // No activity handles the chooser; fall back below.
                            }

                            // Reached only when no activity handles the chooser.
                            if(WallpaperHelper.hasFallbackScreen()) {
                                WallpaperHelper.openFallbackScreen(this);
                                return;
                            }

                            try {
                                String fallbackPath = this.getPhotoPath(position);
                                if(fallbackPath != "") {
                                    // Set before the write so the wallpaper-changed broadcast that
                                    // follows finds it and shows the success toast.
                                    this.wallpaperSetPending = true;
                                    InputStream stream = this.getResources().getAssets().open(fallbackPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        // The stream is closed in finally whether or not setStream
                                        // throws.
                                        manager.setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    this.getString(R.string.Gallery174232_activity_title);
                                }

                                // Returns after a direct write, or at once when the path is empty.
                                return;
                            } catch (IOException e) {
                                // A failed write clears the pending flag so a later wallpaper
                                // change from elsewhere shows no success toast.
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {}
                        }
                    }
                }
            } else {
                // Devices below API 9 without chooser support skip the export and write the asset
                // directly.
                String assetPath = this.getPhotoPath(position);
                if(assetPath != "") {
                    try {
                        this.wallpaperSetPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getString(R.string.Gallery174232_activity_title);
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    /**
     * With the write permission already held, the current page is set at once; otherwise the
     * permission is requested, through an explanatory dialog when the system says a rationale is
     * due, and onRequestPermissionsResult sets the wallpaper if it is granted.
     */
    private void requestPermissionAndSet() {
        this.permissionRequestCode = 2;
        int permissionStatus = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionStatus != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String explanation = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one dismisses without requesting.
                        if(which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }

                        ActivityCompat.requestPermissions(Gallery174232_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery174232_Content.this.permissionRequestCode);
                    }
                };
                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(explanation).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
            } else {
                // The literal 2 matches both permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }

        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, pages pageIndex and pageIndex + 1 can both be visible, so both get the
     * current caption state without animation; on the last page updateFragment ignores the
     * out-of-range index.
     */
    @Override
    public final void onPageScrolled(int pageIndex, float offset, int offsetPixels) {
        this.updateFragment(pageIndex, this.captionsShown, false);
        this.updateFragment(pageIndex + 1, this.captionsShown, false);
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        this.updateFragment(pageIndex, this.captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery174232_activity_title);
    }

    /**
     * Decides through the shared static settings, with the key "none".
     */
    @Override
    protected final boolean shouldShowAd() {
        return adSettings.shouldShow(this, "none");
    }

    @Override
    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned versions and leaves any other style
     * unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        if(style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }

        return style;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Loads the content banner into the same layout that onCreate fills.
        LinearLayout layout = this.findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, layout, AdConfig.BannerPosition.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids that onCreateContextMenu assigns: 1 sets the wallpaper through
     * the permission check, 3 shares the current page, and 2 is consumed without action. Other
     * groups, or a pager with no current item, go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if(currentItem != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        this.requestPermissionAndSet();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(currentItem);
                        if(shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupActivity runs before findViewById so that the layout exists when the pager is
        // looked up.
        super.onCreate(savedInstanceState);
        this.setupActivity();
        if(null != savedInstanceState) {
            // A saved bundle without the key defaults to showing captions.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsEnabled;
        }

        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // A 16dp gap between pages, for example 32 px at density 2.0.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, this.getResources().getDisplayMetrics()));
        // The page-change listener is set after the adapter, so caption updates only ever see a
        // populated pager.
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if(this.useExtraIndex) {
            Bundle bundle = this.getIntent().getExtras();
            int index = -1;
            if(bundle != null) {
                index = bundle.getInt("index_position", -1);
            }

            // For example, an extra of 4 opens the fifth photo without animation; a missing extra
            // or -1 keeps the first page.
            if(index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdConfig.BannerPosition.CONTENT);
    }

    /**
     * Adds entries only for enabled features, using group ids 1 and 3, which onContextItemSelected
     * reads back.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items for disabled features are removed from the inflated menu, and the share item is
        // added in code with the R.id.share id that onOptionsItemSelected handles.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }


        if(this.shareEnabled) {
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(menuItem != null) {
                // Always shown, which keeps the share icon in the action bar.
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch(item.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change; the loop then updates every other
                // live page without animation, skipping weak references that destroyItem has
                // cleared.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                this.updateFragment(currentItem, this.captionsShown, true);

                for(int position = 0; position < this.adapter.getCount(); ++position) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> fragmentRef = this.adapter.photoFragments.get(position);
                    if(fragmentRef != null) {
                        fragment = (PhotoViewerFragment)fragmentRef.get();
                    }

                    if(position != currentItem && fragment != null) {
                        fragment.setCaptionVisible(this.captionsShown, false);
                    }
                }

                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // Goes through the permission check rather than setting the wallpaper directly.
                this.requestPermissionAndSet();
                handled = true;
                break;
            case R.id.share:
                this.startActivity(this.createShareIntent(this.pager.getCurrentItem()));
                handled = true;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // Only one permission is requested, so its result sits at index 0; an empty array,
                // seen when the request is interrupted, does nothing.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same "CaptionState" key as onCreate, also defaulting to true.
        if(null != savedInstanceState) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != outState) {
            // Saved under the key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.captionsShown);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast only while wallpaperSetPending is set, then clears it, so one direct
     * write gives at most one toast; the chooser route never sets the flag.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery174232_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery174232_Content.this.wallpaperSetPending = false;
            }

        }
    }

    /**
     * The page count comes from the photo-files array, and getItem indexes the titles and captions
     * arrays by the same position, so those arrays need at least as many entries. photoFragments
     * maps a position to a weak reference to the last fragment created there.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but its key stays in the map, so later lookups see a
            // reference whose get returns null.
            WeakReference<Fragment> ref = this.photoFragments.get(position);
            if(null != ref) {
                ref.clear();
            }

        }

        @Override
        public final int getCount() {
            return Gallery174232_Content.this.getResources().getStringArray(R.array.Gallery174232_photo_files).length;
        }

        /**
         * Each new fragment takes the current captionsShown, so pages created after a toggle
         * already match it.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery174232_Content.this.getResources();
            Fragment fragment = null;
            if(res != null) {
                String[] resPaths = res.getStringArray(R.array.Gallery174232_photo_files);
                String[] resTitles = res.getStringArray(R.array.Gallery174232_photo_titles);
                String[] resCaptions = res.getStringArray(R.array.Gallery174232_photo_captions);
                if(resPaths != null && resTitles != null && resCaptions != null) {
                    String assetPath = "Gallery174232" + '/' + "gallery_857800_733677_174232" + '/' + resPaths[position];
                    fragment = PhotoViewerFragment.newInstance(assetPath, resTitles[position], resCaptions[position], Gallery174232_Content.this.captionsShown, Gallery174232_Content.this.imageLoader);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Records the fragment returned for this position, clearing any older reference first,
            // so the caption toggle reaches the fragment the pager now shows.
            Object photoFragment = super.instantiateItem(container, position);
            if(null != photoFragment) {
                PhotoViewerFragment photoInst = (PhotoViewerFragment)photoFragment;
                WeakReference<Fragment> ref = this.photoFragments.get(position);
                if(null != ref) {
                    ref.clear();
                }

                this.photoFragments.put(position, new WeakReference<Fragment>(photoInst));
            }

            return photoFragment;
        }
    }
}
