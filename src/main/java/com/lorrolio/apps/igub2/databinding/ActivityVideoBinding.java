/*
 * Binds the activity_video layout. It exposes a video surface, an image, a title, a seek bar, and
 * previous, play-pause, next and full-screen controls. Every view is required: bind looks them up
 * in a fixed order and stops at the first one that is missing, throwing with that view's resource
 * name. When several views are absent, the error therefore reports only the earliest of them.
 * Callers get plain final fields that need no null checks, and reach the root through getRoot.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.lorrolio.apps.igub2.R;

public final class ActivityVideoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Held as a plain View, so no widget-specific methods are available through this field without
     * a cast.
     */
    @NonNull
    public final View alpha;

    @NonNull
    public final RelativeLayout contentControls;

    @NonNull
    public final ImageView fullScreenButton;

    @NonNull
    public final ImageView image;

    @NonNull
    public final AppCompatImageView nextButton;

    @NonNull
    public final AppCompatImageView playPauseButton;

    @NonNull
    public final AppCompatImageView previousButton;

    @NonNull
    public final AppCompatSeekBar seekbar;

    @NonNull
    public final MaterialTextView titleVideo;

    @NonNull
    public final SurfaceView video;

    /**
     * Private so that the only way to get an instance is through bind's checks.
     */
    private ActivityVideoBinding(@NonNull RelativeLayout rootView, @NonNull View alpha,
            @NonNull RelativeLayout contentControls, @NonNull ImageView fullScreenButton,
            @NonNull ImageView image, @NonNull AppCompatImageView nextButton,
            @NonNull AppCompatImageView playPauseButton, @NonNull AppCompatImageView previousButton,
            @NonNull AppCompatSeekBar seekbar, @NonNull MaterialTextView titleVideo,
            @NonNull SurfaceView video) {
        this.rootView = rootView;
        this.alpha = alpha;
        this.contentControls = contentControls;
        this.fullScreenButton = fullScreenButton;
        this.image = image;
        this.nextButton = nextButton;
        this.playPauseButton = playPauseButton;
        this.previousButton = previousButton;
        this.seekbar = seekbar;
        this.titleVideo = titleVideo;
        this.video = video;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes get no LayoutParams until
        // the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns this layout's root; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A missing view breaks out of this block, and id then names the view that failed.
        missingId: {
            id = R.id.alpha;
            View alpha = ViewBindings.findChildViewById(rootView, id);
            if (alpha == null) {
                break missingId;
            }

            // The R.id constants keep the layout's own spelling, camelCase here and title_video
            // below, while the field names are always camelCase; renaming an ID in the layout
            // changes which constant this line needs.
            RelativeLayout contentControls = ViewBindings.findChildViewById(rootView, id = R.id.contentControls);
            if (contentControls == null) {
                break missingId;
            }

            ImageView fullScreenButton = ViewBindings.findChildViewById(rootView, id = R.id.fullScreenButton);
            if (fullScreenButton == null) {
                break missingId;
            }

            ImageView image = ViewBindings.findChildViewById(rootView, id = R.id.image);
            if (image == null) {
                break missingId;
            }

            AppCompatImageView nextButton = ViewBindings.findChildViewById(rootView, id = R.id.nextButton);
            if (nextButton == null) {
                break missingId;
            }

            AppCompatImageView playPauseButton = ViewBindings.findChildViewById(rootView, id = R.id.playPauseButton);
            if (playPauseButton == null) {
                break missingId;
            }

            AppCompatImageView previousButton = ViewBindings.findChildViewById(rootView, id = R.id.previousButton);
            if (previousButton == null) {
                break missingId;
            }

            // The declared type must match the view's real class, or the lookup's result fails
            // with ClassCastException here rather than returning null.
            AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id = R.id.seekbar);
            if (seekbar == null) {
                break missingId;
            }

            MaterialTextView titleVideo = ViewBindings.findChildViewById(rootView, id = R.id.title_video);
            if (titleVideo == null) {
                break missingId;
            }

            SurfaceView video = ViewBindings.findChildViewById(rootView, id = R.id.video);
            if (video == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout; it is cast only after all ten children are
            // found.
            return new ActivityVideoBinding((RelativeLayout) rootView, alpha, contentControls,
                    fullScreenButton, image, nextButton, playPauseButton, previousButton, seekbar,
                    titleVideo, video);
        }
        // Reached only through a break; the message carries the resource name, such as that of
        // R.id.seekbar, instead of the bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
