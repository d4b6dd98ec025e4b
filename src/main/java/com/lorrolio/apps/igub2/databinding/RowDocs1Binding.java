/*
 * Wraps one inflated row_docs_1 layout and keeps typed references to its twelve child views, so
 * callers do not repeat id lookups. Both inflate methods build the view tree and pass its root to
 * bind; bind can also be called directly on a view inflated elsewhere. bind finds each required
 * child by id and hands them all to the private constructor. An instance exists only if every
 * child was found, so every public field is non-null; if any view is missing, bind throws a
 * NullPointerException that names its id.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lorrolio.apps.igub2.R;

public final class RowDocs1Binding implements ViewBinding {
  /**
   * Root of the row, which is the same object passed to bind after it is cast to MaterialCardView;
   * it is exposed only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout contentIcon;

  @NonNull
  public final RelativeLayout contentInfo;

  @NonNull
  public final ImageView iconItem;

  @NonNull
  public final RelativeLayout lateral;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView obs;

  @NonNull
  public final TextView obsCreatedat;

  @NonNull
  public final TextView obsDownloaded;

  @NonNull
  public final TextView obsSize;

  /**
   * The one child held as a Material component type; the others are framework ImageView,
   * RelativeLayout and TextView instances.
   */
  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final RelativeLayout superContent;

  /**
   * Private, so bind is the only way to build an instance. The arguments are positional and
   * several share a type (five TextViews, four RelativeLayouts), so swapping two of them in the
   * bind call still compiles but binds the wrong views.
   */
  private RowDocs1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
      @NonNull RelativeLayout contentIcon, @NonNull RelativeLayout contentInfo,
      @NonNull ImageView iconItem, @NonNull RelativeLayout lateral, @NonNull TextView name,
      @NonNull TextView obs, @NonNull TextView obsCreatedat, @NonNull TextView obsDownloaded,
      @NonNull TextView obsSize, @NonNull LinearProgressIndicator progress,
      @NonNull RelativeLayout superContent) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.contentIcon = contentIcon;
    this.contentInfo = contentInfo;
    this.iconItem = iconItem;
    this.lateral = lateral;
    this.name = name;
    this.obs = obs;
    this.obsCreatedat = obsCreatedat;
    this.obsDownloaded = obsDownloaded;
    this.obsSize = obsSize;
    this.progress = progress;
    this.superContent = superContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static RowDocs1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDocs1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attachToRoot false so LayoutInflater can build layout params from it
    // without adding the view. The view is added in the next step only when the caller asks.
    View root = inflater.inflate(R.layout.row_docs_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that has every required id beneath it. The root itself is cast only after
   * all lookups succeed, so a root that is not a MaterialCardView fails there with
   * ClassCastException.
   */
  @NonNull
  public static RowDocs1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The id is stored before each lookup so that a break leaves it naming exactly the view that
      // was not found. Checks run in this order, so when several views are missing only the first
      // is reported.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.content_icon;
      RelativeLayout contentIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentIcon == null) {
        break missingId;
      }

      id = R.id.content_info;
      RelativeLayout contentInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentInfo == null) {
        break missingId;
      }

      id = R.id.icon_item;
      ImageView iconItem = ViewBindings.findChildViewById(rootView, id);
      if (iconItem == null) {
        break missingId;
      }

      id = R.id.lateral;
      RelativeLayout lateral = ViewBindings.findChildViewById(rootView, id);
      if (lateral == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.obs;
      TextView obs = ViewBindings.findChildViewById(rootView, id);
      if (obs == null) {
        break missingId;
      }

      id = R.id.obs_createdat;
      TextView obsCreatedat = ViewBindings.findChildViewById(rootView, id);
      if (obsCreatedat == null) {
        break missingId;
      }

      id = R.id.obs_downloaded;
      TextView obsDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (obsDownloaded == null) {
        break missingId;
      }

      id = R.id.obs_size;
      TextView obsSize = ViewBindings.findChildViewById(rootView, id);
      if (obsSize == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.super_content;
      RelativeLayout superContent = ViewBindings.findChildViewById(rootView, id);
      if (superContent == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new RowDocs1Binding((MaterialCardView) rootView, arrow, contentIcon, contentInfo,
          iconItem, lateral, name, obs, obsCreatedat, obsDownloaded, obsSize, progress,
          superContent);
    }
    // Turns the numeric id into a readable name. For example, if arrow and content_icon are found
    // but content_info is not, id still holds R.id.content_info, and the message ends with a name
    // of the form package:id/content_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
