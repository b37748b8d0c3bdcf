/*
 * One page of the photo viewer. newInstance puts the asset path, title, caption and caption
 * visibility into the arguments Bundle. onCreateView reads them to fill the layout and starts
 * Glide loading the photo from the app's assets. setCaptionsVisible writes the visibility back
 * into the arguments before touching the view, so pages created later or without a view pick up
 * the latest state.
 */
package com.mivorio.dev337735.app676861;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo fitted into the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * Kept in the arguments, which are saved with the page, so a restored page keeps the state.
     */
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private AdProvider adProvider;
    /**
     * Set only while the page has a view; onDestroyView clears it.
     */
    private View captionsView;


    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, AdProvider adProvider) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // Held in a plain field, not in the arguments.
        fragment.adProvider = adProvider;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        this.captionsView = view.findViewById(R.id.photo_captions);
        // Taken from the arguments, so a page that is rebuilt shows whatever setCaptionsVisible
        // last stored.
        this.captionsView.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        // A long press opens the viewer's context menu, which the activity builds and handles.
        registerForContextMenu(view);
        Glide.with(this)
            .load("file:///android_asset/" + args.getString(ARG_ASSET_PATH))
            .into((ImageView) view.findViewById(R.id.photo));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pager keeps page fragments after their views are destroyed; clearing the field stops
        // setCaptionsVisible from touching the old view.
        this.captionsView = null;
    }


    /**
     * Shows or hides the title and caption, fading them when animate is set. A page without a
     * view yet shows the state once it has one.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Requires arguments from newInstance; this runs even when there is no view, so the state
        // is not lost.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        if (this.captionsView == null) {
            return;
        }
        if (animate) {
            // The fade plays on the same view whose visibility is then set, so hiding fades out
            // while shown pages fade in.
            this.captionsView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        this.captionsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
