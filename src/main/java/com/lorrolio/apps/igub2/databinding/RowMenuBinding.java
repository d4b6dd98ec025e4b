/*
 * Holds typed references to the twelve required children of the row_menu layout beneath its
 * MaterialCardView root. inflate optionally attaches the root to a parent and then calls bind.
 * bind looks up each child in turn and stops at the first one it cannot find, throwing with that
 * child's resource name. It performs the same lookups as RowMenuOldBinding plus locked_gradient,
 * so a layout without that id fails here but not there.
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
import com.lorrolio.apps.igub2.R;

public final class RowMenuBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RelativeLayout blackContent;

  @NonNull
  public final RelativeLayout contentCad;

  @NonNull
  public final RelativeLayout contentTitle;

  /**
   * Typed as plain View, so the layout may use any view class for this id; callers must cast to
   * call anything widget-specific.
   */
  @NonNull
  public final View enabled;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconOffer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout locked;

  /**
   * The field that separates this binding from RowMenuOldBinding; it is required like every other
   * child.
   */
  @NonNull
  public final RelativeLayout lockedGradient;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  /**
   * Also held as plain View, like enabled.
   */
  @NonNull
  public final View v;

  /**
   * Reached only through bind. It takes five RelativeLayouts, three ImageViews, two TextViews and
   * two plain Views by position, so the argument list in bind must match this parameter order
   * exactly.
   */
  private RowMenuBinding(@NonNull MaterialCardView rootView,
      @NonNull RelativeLayout blackContent, @NonNull RelativeLayout contentCad,
      @NonNull RelativeLayout contentTitle, @NonNull View enabled, @NonNull ImageView icon,
      @NonNull ImageView iconOffer, @NonNull ImageView image, @NonNull RelativeLayout locked,
      @NonNull RelativeLayout lockedGradient, @NonNull TextView title, @NonNull TextView title2,
      @NonNull View v) {
    this.rootView = rootView;
    this.blackContent = blackContent;
    this.contentCad = contentCad;
    this.contentTitle = contentTitle;
    this.enabled = enabled;
    this.icon = icon;
    this.iconOffer = iconOffer;
    this.image = image;
    this.locked = locked;
    this.lockedGradient = lockedGradient;
    this.title = title;
    this.title2 = title2;
    this.v = v;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a container; the root gets no layout params from a parent and
   * stays detached.
   */
  @NonNull
  public static RowMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is never allowed to attach the view, so it returns the inflated row itself
    // rather than the parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.row_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup records its id first, so the code after the block knows which child was absent.
   * The cast to MaterialCardView happens only once all children are found.
   */
  @NonNull
  public static RowMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.black_content;
      RelativeLayout blackContent = ViewBindings.findChildViewById(rootView, id);
      if (blackContent == null) {
        break missingId;
      }

      id = R.id.content_cad;
      RelativeLayout contentCad = ViewBindings.findChildViewById(rootView, id);
      if (contentCad == null) {
        break missingId;
      }

      id = R.id.content_title;
      RelativeLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.enabled;
      View enabled = ViewBindings.findChildViewById(rootView, id);
      if (enabled == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_offer;
      ImageView iconOffer = ViewBindings.findChildViewById(rootView, id);
      if (iconOffer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.locked;
      RelativeLayout locked = ViewBindings.findChildViewById(rootView, id);
      if (locked == null) {
        break missingId;
      }

      id = R.id.locked_gradient;
      RelativeLayout lockedGradient = ViewBindings.findChildViewById(rootView, id);
      if (lockedGradient == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The resource id is title_2 and the field is title2; this line is the only place the two
      // names are tied together.
      id = R.id.title_2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      return new RowMenuBinding((MaterialCardView) rootView, blackContent, contentCad,
          contentTitle, enabled, icon, iconOffer, image, locked, lockedGradient, title, title2, v);
    }
    // Runs only after a break. For example, if black_content through locked are found but
    // locked_gradient is not, id holds R.id.locked_gradient and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
