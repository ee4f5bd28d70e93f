/*
 * PhotoViewerFragment builds one task per page, and ImageLoader.loadDrawable executes it only when
 * the path is not cached. doInBackground runs on a worker thread and onPostExecute on the main
 * thread, which clears the tag so the view counts as loaded. If the open or decode fails, the
 * image stays empty and the tag stays in place.
 */
package com.mivorio.dev733677.app857800;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, caches it in the ImageLoader, and sets it on the view
 * only while the view's tag still names that asset.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * Weak and application-scoped references keep a pending task from holding the view or its
     * activity in memory.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Context context;

    public ThumbnailTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        this.context = view.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = context.getResources();
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A stream that is not a decodable image gives null; nothing is cached, so a later
            // load starts a new task.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached even when the view is gone, so the next loadDrawable for this path returns it
            // at once.
            ImageLoader.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // Skips a null result, a collected view, and a view whose tag was changed or cleared since
        // the task began.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
