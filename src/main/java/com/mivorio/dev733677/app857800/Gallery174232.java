/*
 * Shows a grid of bundled image assets and lets the user open one in a detail activity, set it as
 * wallpaper, or share it. onCreate registers a wallpaper-changed receiver, sizes square cells from
 * the display and attaches a PhotoAdapter, whose ThumbnailHolder sends taps to onItemClick and
 * builds context menus whose group ids pick the action in onContextItemSelected. The wallpaper
 * action checks the storage permission first, keeping the position in selectedPosition across the
 * request, then setAsWallpaper either streams the asset to WallpaperManager or copies it into
 * public Pictures and offers an attach-data chooser for a MediaStore Uri. wallpaperPending links
 * the direct-stream path to WallpaperReceiver, which shows the success toast.
 */
package com.mivorio.dev733677.app857800;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery174232 extends MivorioActivity
        implements ItemClickListener {

    /**
     * Static so the static nested ThumbnailHolder can read it; it decides whether the wallpaper
     * menu item is added and whether setAsWallpaper does anything.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Also read by ThumbnailHolder; with wallpaperEnabled it decides whether rows get a context
     * menu at all.
     */
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * One instance shared by every activity of this class, consulted in shouldShowAd.
     */
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();
    /**
     * Used both to request the storage permission and to recognise its answer in
     * onRequestPermissionsResult.
     */
    private final static int WALLPAPER_REQUEST_CODE = 2;
    /**
     * -1 means not yet loaded; onCreate reads it from AppSettings only while it is still -1.
     */
    int themeIndex = -1;
    /**
     * Request code the rationale dialog passes to requestPermissions; it is set to
     * WALLPAPER_REQUEST_CODE just before the dialog can appear.
     */
    int pendingRequestCode;
    /**
     * Adapter position kept while the permission request is pending, so onRequestPermissionsResult
     * knows which image to use.
     */
    private int selectedPosition;

    private int unusedIndex = -1;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast; the chooser path never sets it, so only direct sets produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Side of a square cell in pixels, computed in onCreate and handed to the adapter as the
     * thumbnail size.
     */
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with columnCount columns and spacing; any other value gives a plain
     * vertical list without spacing.
     */
    private int layoutType = 1;


    /**
     * Supplies one square thumbnail per name in a string-array resource; the item count is that
     * array's length, and each name is resolved under a fixed asset folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        int photoIndexRes = R.array.Gallery174232_photo_index_files;
        private int thumbSize;
        private final LayoutInflater inflater;
        private ItemClickListener itemClickListener;

        /**
         * Reads the name array once, so the list does not follow later resource changes; thumbSize
         * is used for both width and height of every cell.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexRes);
            this.thumbSize = thumbSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, itemClickListener);
        }

        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * The image view's tag is set to the asset name before the loader is asked; when the
         * loader returns a drawable at once it is shown and the tag cleared, otherwise the view
         * and name are left to the ThumbnailTask.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {
                String name = "Gallery174232/gallery_857800_733677_174232/" + photoFiles[position];
                ThumbnailTask task = new ThumbnailTask(thumbHolder.thumbnail, name);
                thumbHolder.thumbnail.setTag(name);
                BitmapDrawable drawable = imageLoader.loadDrawable(name, task);
                if (drawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Static nested class, so it reaches the activity only through the ItemClickListener and
         * the static feature flags.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener itemClickListener) {
                super(itemView);

                clickListener = itemClickListener;
                itemView.setOnClickListener(this);
                // Rows get a context menu only when at least one action exists to put in it.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a thumbSize by thumbSize square, matching the cell
                    // width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is
                    // updating; it is passed on unchanged.
                    int position = this.getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The menu group id encodes the action (1 wallpaper, 3 share) and the item id
                // carries the position, which is how onContextItemSelected tells both apart.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }


        }

    }

    /**
     * Copies the asset at index into a folder under public Pictures and returns its file Uri. For
     * wallpaper, "rose.png" is saved as "wallpaper.png", or "wallpaper1.png" if that exists, and
     * an empty last segment gives "wallpaper.jpg". The Uri is set before copying, so it is
     * returned even when the copy fails and the file is deleted; it is null only if no asset path
     * or file path was produced.
     */
    private Uri copyAssetToPictures( int index, boolean wallpaper) {
        File outFile = null;
        Uri fileUri = null;

        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fullName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. "rose.png" gives ".png"; a name without
                // a dot has none.
                String extension = fullName.contains(".") ? fullName.substring(fullName.lastIndexOf(".")) : "";
                String name = "image";
                if (wallpaper) {
                    if ((fullName == null) || "".equals(fullName)) {
                        name = "wallpaper";
                        extension = ".jpg";
                    } else {
                        name = "wallpaper";
                        extension = fullName.contains(".") ? fullName.substring(fullName.lastIndexOf(".")) : "";
                    }
                } else {
                    if ((fullName == null) || "".equals(fullName)) {
                        name = "image";
                        extension = ".jpg";
                    } else {
                        name = fullName;
                    }
                }

                File dir;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    dir = new File (Environment.getExternalStoragePublicDirectory ( Environment.DIRECTORY_PICTURES), File.separator + "Supreme Art Wallpaper");
                }
                else
                {
                    // Before Froyo we need to construct the external picture path manually
                    dir = new File (Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Supreme Art Wallpaper");
                }

                // mkdirs also creates any missing parent directories.
                if( !dir.exists()) {
                    dir.mkdirs();
                }

                String filePath = dir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath (filePath, name, extension);
                }

                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        outFile = new File(fileUri.getPath());
                    }
                }

                if (outFile != null) {
                    AssetFileDescriptor src = null;
                    AssetManager am = getResources().getAssets();

                    try {
                        src =  am.openFd(assetPath);
                        copyAsset (src, outFile);
                        // The scan request lets the new file be indexed in the MediaStore, which
                        // setAsWallpaper queries next.
                        sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered; the user is told that it failed.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
        return fileUri;
    }

    private static String uniqueFilePath (String dir, String name, String extension) {
        String fileName = name + extension;
        File outFile = new File(dir,fileName);
        int count = 0;
        while (outFile.exists()) {
            count++;
            fileName = name + count + extension;
            outFile = new File (dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset into dst through an 8 KiB buffer until read returns -1; both streams are
     * closed in finally and any IOException is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        final int BUFFER_SIZE = 1024 * 8;

        try {

            byte[] buffer = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(src.createInputStream());

            out = new BufferedOutputStream(new FileOutputStream(dst));
            int length;

            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null){
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads a separate full-size name array on each call, indexed by the same adapter position as
     * the thumbnail array; an empty entry yields "", which every caller treats as no asset.
     */
    private String getAssetPath(int index) {

        String[] photoFiles = getResources().getStringArray(R.array.Gallery174232_photo_files);
        String assetPath = "";
        if (!"".equals(photoFiles[index])) {
            assetPath = "Gallery174232/gallery_857800_733677_174232/" + photoFiles[index];
        }

        return assetPath;
    }

    @Override
    protected final boolean shouldShowAd() {
        return adSettings.shouldShow(this, "none");
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery174232_activity_title);
    }

    /**
     * The layout must hold the ids onCreate looks up: recycler and contentAdLayout.
     */
    @Override
    protected final void inflateLayout(){
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when wallpaper is disabled. Otherwise it streams the asset to WallpaperManager
     * directly on the older path, or copies it to Pictures and offers an ACTION_ATTACH_DATA
     * chooser, falling back to a helper screen or the direct stream when no activity handles the
     * chooser.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        Intent setAsIntent;
        // On older API levels, unless WallpaperHelper.isChooserSupported(), the asset stream is set
        // straight through WallpaperManager. No file is copied in that case.
        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD ) &&
                !WallpaperHelper.isChooserSupported()) {
            if (wallpaperEnabled) {
                try {
                    String assetPath = getAssetPath(index);
                    if (assetPath != "") {
                        // Set before setStream so the resulting wallpaper-changed broadcast is
                        // recognised by WallpaperReceiver; cleared on failure so a later unrelated
                        // change does not show a success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // The stream is closed even if setStream throws.
                            is.close();
                        }
                        getString (R.string.Gallery174232_activity_title);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    CharSequence failMessage = getString(R.string.failed_to_set_wallpaper);
                    int duration = Toast.LENGTH_LONG;

                    Toast toast = Toast.makeText(this, failMessage, duration);
                    toast.show();
                }
            }
            return;
        }

        if (wallpaperEnabled) {
            String assetName = getAssetPath(index);
            if (assetName != "") {
                // Passing true makes the copy use the "wallpaper" file name.
                Uri uri = copyAssetToPictures(index, wallpaperEnabled);
                File imageToSet = new File(uri.getPath());
                String fullPath = imageToSet.getAbsolutePath();

                // Look up the saved image in the MediaStore, or register it, to get a content Uri.
                ContentResolver contentResolver = getContentResolver();
                Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = { MediaStore.Images.Media._ID };
                // Matches the MediaStore row whose DATA column equals the copied file's absolute
                // path; moveToFirst is false when no row matches.
                Cursor cursor = contentResolver.query(externalUri, projection, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { fullPath }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // Gives a content Uri of the form external images Uri plus "/" plus the row
                    // id.
                    uri = Uri.withAppendedPath(externalUri, String.valueOf(imageId));
                } else if (imageToSet.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, fullPath);
                    // Registers a new row holding only the file path; insert returns its content
                    // Uri, or null when nothing was added.
                    uri = getContentResolver().insert(externalUri, values);
                } else {
                    uri = null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Nothing is offered unless a content Uri was found or created.
                if (uri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is picked open the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    setAsIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getString (R.string.Gallery174232_activity_title);
                    try {
                        startActivity(setAsIntent);
                        return;
                    } catch (android.content.ActivityNotFoundException e) {
                        // No app handles the attach request; the helper screen is preferred, and
                        // the direct stream is the last resort.
                        if (WallpaperHelper.hasFallbackScreen()) {
                            WallpaperHelper.openFallbackScreen(this);
                            return;
                        }

                        int duration = Toast.LENGTH_LONG;

                        try {
                            String assetPath = getAssetPath(index);
                            if (assetPath != "") {

                                wallpaperPending = true;
                                InputStream is = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(is);
                                } finally {
                                    is.close();
                                }
                                getString (R.string.Gallery174232_activity_title);
                            }

                        } catch (IOException e1) {
                            wallpaperPending = false;
                            Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, duration);
                            toast.show();
                        } catch (NullPointerException e1) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner class so it can read wallpaperPending and the activity's strings; it reacts to every
     * wallpaper change but shows the toast only while a direct set is pending.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                CharSequence receiveMessage = getString(R.string.wallpaper_set_successfully);
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(context, receiveMessage, duration);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void loadAds(){
        // Fills the content ad slot after the superclass loads its ads; onCreate also loads this
        // slot directly.
        super.loadAds();
        //Populate Content Ad
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Opens the detail activity, resolved by class name at run time, passing the tapped position
     * as "index_position"; FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
     * instance of it.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class activityClass = Class.forName("com.mivorio.dev733677.app857800.Gallery174232_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position",position);
            ActivityLauncher.launch( this, intent);

        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu passed to menu.add. An id
        // of RecyclerView.NO_POSITION is left to the superclass.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 is wallpaper, 3 is share, and 2 is consumed without action; other groups go to
        // the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Both values are stored before any permission request, because the answer
                    // arrives later in onRequestPermissionsResult, which reads selectedPosition.
                    pendingRequestCode = WALLPAPER_REQUEST_CODE;
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String allow = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // OK and Cancel share this listener; only OK goes on to
                                    // request the permission.
                                    if (i != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery174232.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            Gallery174232.this.pendingRequestCode);
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(allow)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();
                        } else {

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WALLPAPER_REQUEST_CODE);
                        }
                    } else {
                        // Permission already held, so the wallpaper is set straight away.
                        setAsWallpaper(selectedPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent share;

                    if (shareEnabled) {
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        // The asset path is appended to the app's asset provider authority to form
                        // the shared Uri; the MIME type stays image/jpeg whatever the asset's
                        // extension.
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev733677.app857800.provider.FileAssetProvider/" + assetPath));
                            share = Intent.createChooser(share, getString(R.string.share_using));
                        } else {
                            share = null;
                        }
                    } else {
                        share = null;
                    }
                    if (share != null) {
                        // share is null when the position has no asset name, and then nothing
                        // starts.
                        startActivity(share);
                    }
                }
                return true;

            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WALLPAPER_REQUEST_CODE: {
                // grantResults can be empty when the request is interrupted; only the first entry
                // is checked since one permission was asked. A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(selectedPosition);

                }
                return;
            }

            // other 'case' lines to check for other
            // permissions this app might request
            default:
                // Codes this activity did not issue are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before the layout is set up, so wallpaper changes are heard
        // for the activity's whole lifetime.
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (themeIndex == -1) {
            themeIndex = AppSettings.getThemeIndex(this);
        }

        setupActivity();
        // A layout without the recycler id skips all grid setup; the ad load below still runs.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null){

            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


            /* The number of columns is rounded up to a whole number so that the columns
            * fit within the available width.*/
            itemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Landscape 1920x1080: itemWidth = min(640, 360) = 360, columnCount = 1920/360 = 5, 5
            // < 5.33 so 6, then itemWidth = 1920/6 = 320. Portrait 1080x1920: min(360, 640) = 360,
            // 1080/360 = 3 exactly, so 3 columns of 360.
            columnCount =  (display.getWidth()/itemWidth);
            if (columnCount < ((double)display.getWidth()/itemWidth)) {
                columnCount = columnCount + 1;
            }
            itemWidth = display.getWidth()/columnCount;
            // Cell size does not depend on content, so the list can skip remeasuring itself on
            // item changes.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The final cell width becomes the thumbnail size, and the activity receives item
            // clicks.
            photoAdapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }
}
