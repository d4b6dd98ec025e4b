/*
 * Binds the activity_info_notification layout, a RelativeLayout root with sixteen looked-up
 * children including image, text, button and video surface views, to public final fields. Both
 * inflate overloads create the tree and call bind. bind searches for each ID in a fixed order and
 * either returns a binding holding every view or throws a NullPointerException naming the first
 * missing ID. The root itself is also exposed as mainLayout, so getRoot and mainLayout return the
 * same object.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.lorrolio.apps.igub2.R;

public final class ActivityInfoNotificationBinding implements ViewBinding {
  /**
   * Same object as mainLayout; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allContentMagic;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout contentClose;

  @NonNull
  public final RelativeLayout contentHorizontalMedia;

  @NonNull
  public final RelativeLayout contentMagic;

  @NonNull
  public final RelativeLayout contentTextureVideo;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final MaterialButton enter;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final ImageView imageHorizontal;

  @NonNull
  public final ImageView imageVertical;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final TextView version;

  /**
   * SurfaceView fields expose only the views; a surface still has to be obtained from each and
   * attached to a renderer by the code using this binding.
   */
  @NonNull
  public final SurfaceView videoHorizontal;

  @NonNull
  public final SurfaceView videoVertical;

  /**
   * Private, so instances come only from bind, which passes no nulls; each field is assigned once
   * and never changes.
   */
  private ActivityInfoNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allContentMagic, @NonNull ImageView close,
      @NonNull RelativeLayout contentClose, @NonNull RelativeLayout contentHorizontalMedia,
      @NonNull RelativeLayout contentMagic, @NonNull RelativeLayout contentTextureVideo,
      @NonNull TextView copyright, @NonNull MaterialButton enter, @NonNull ImageView imageBg,
      @NonNull ImageView imageHorizontal, @NonNull ImageView imageVertical,
      @NonNull RelativeLayout mainLayout, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView titleText, @NonNull TextView version,
      @NonNull SurfaceView videoHorizontal, @NonNull SurfaceView videoVertical) {
    this.rootView = rootView;
    this.allContentMagic = allContentMagic;
    this.close = close;
    this.contentClose = contentClose;
    this.contentHorizontalMedia = contentHorizontalMedia;
    this.contentMagic = contentMagic;
    this.contentTextureVideo = contentTextureVideo;
    this.copyright = copyright;
    this.enter = enter;
    this.imageBg = imageBg;
    this.imageHorizontal = imageHorizontal;
    this.imageVertical = imageVertical;
    this.mainLayout = mainLayout;
    this.subtitle = subtitle;
    this.titleText = titleText;
    this.version = version;
    this.videoHorizontal = videoHorizontal;
    this.videoVertical = videoVertical;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_info_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups run from all_content_magic through video_vertical in field order, except mainLayout,
    // which is the root itself. For example, if image_bg and subtitle are both absent, the break
    // occurs at image_bg and only that name is reported.
    missingId: {
      id = R.id.all_content_magic;
      RelativeLayout allContentMagic = ViewBindings.findChildViewById(rootView, id);
      if (allContentMagic == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_close;
      RelativeLayout contentClose = ViewBindings.findChildViewById(rootView, id);
      if (contentClose == null) {
        break missingId;
      }

      id = R.id.content_horizontal_media;
      RelativeLayout contentHorizontalMedia = ViewBindings.findChildViewById(rootView, id);
      if (contentHorizontalMedia == null) {
        break missingId;
      }

      id = R.id.content_magic;
      RelativeLayout contentMagic = ViewBindings.findChildViewById(rootView, id);
      if (contentMagic == null) {
        break missingId;
      }

      id = R.id.content_texture_video;
      RelativeLayout contentTextureVideo = ViewBindings.findChildViewById(rootView, id);
      if (contentTextureVideo == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.enter;
      MaterialButton enter = ViewBindings.findChildViewById(rootView, id);
      if (enter == null) {
        break missingId;
      }

      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.image_horizontal;
      ImageView imageHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (imageHorizontal == null) {
        break missingId;
      }

      id = R.id.image_vertical;
      ImageView imageVertical = ViewBindings.findChildViewById(rootView, id);
      if (imageVertical == null) {
        break missingId;
      }

      // Not a lookup, so it can never be missing. The cast runs only after the eleven lookups
      // above succeed, and a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Typed as SurfaceView, so a view with this ID of another class would fail when assigned.
      id = R.id.video_horizontal;
      SurfaceView videoHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (videoHorizontal == null) {
        break missingId;
      }

      id = R.id.video_vertical;
      SurfaceView videoVertical = ViewBindings.findChildViewById(rootView, id);
      if (videoVertical == null) {
        break missingId;
      }

      // The root is cast a second time for the private field; mainLayout and getRoot therefore
      // refer to one view.
      return new ActivityInfoNotificationBinding((RelativeLayout) rootView, allContentMagic, close,
          contentClose, contentHorizontalMedia, contentMagic, contentTextureVideo, copyright, enter,
          imageBg, imageHorizontal, imageVertical, mainLayout, subtitle, titleText, version,
          videoHorizontal, videoVertical);
    }
    // Reached only through a break. getResourceName expands id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
