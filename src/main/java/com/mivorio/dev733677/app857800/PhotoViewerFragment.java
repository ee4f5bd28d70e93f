/*
 * Each page keeps its asset path, title and caption in its arguments and asks the shared
 * ImageLoader for the photo. A cached drawable is set at once; otherwise a ThumbnailTask decodes
 * it later and sets it while the view's tag still names the path. Caption visibility lives in a
 * field that setCaptionVisible updates and that onCreateView applies without animation.
 */
package com.mivorio.dev733677.app857800;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, fitted to both sides, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private ImageLoader imageLoader;
    private boolean captionVisible;
    private TextView captionView;

    /**
     * Only the three strings go into the arguments; captionsShown and the loader are plain fields,
     * so a page the system rebuilds starts with captions hidden and fetches the loader itself.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        fragment.setArguments(args);
        fragment.captionVisible = captionsShown;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString("assetPath");
        // A page that the pager restores after recreation is made without newInstance.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getContext());
        }
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before loading so ThumbnailTask can match it; on a cache hit it is
        // cleared at once, which is the same state the task leaves after setting the photo.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ThumbnailTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString("caption"));
        setCaptionVisible(captionVisible, false);
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        captionVisible = visible;
        // Called before onCreateView, the flag is only stored, and onCreateView applies it later.
        if (captionView == null) {
            return;
        }
        // Fades only on a real change: hiding a caption that is already GONE just sets GONE again,
        // with no animation.
        if (animate && visible != (captionView.getVisibility() == View.VISIBLE)) {
            captionView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
