/*
 * Binds the row_module_1 layout and keeps eight required child views as typed public fields.
 * Inflation, with or without a parent, ends in bind. bind checks each id in turn and constructs
 * the binding only if all are present; otherwise it throws a NullPointerException with the missing
 * view's resource name. It holds the same children as RowNews1Binding plus an extra TextView,
 * obs2.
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

public final class RowModule1Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout contentIcon;

  @NonNull
  public final ImageView iconItem;

  @NonNull
  public final RelativeLayout lateral;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView obs;

  /**
   * Absent from RowNews1Binding; a row_module_1 layout without obs2 makes bind throw.
   */
  @NonNull
  public final TextView obs2;

  @NonNull
  public final RelativeLayout superContent;

  /**
   * Private and positional: three TextViews (name, obs, obs2) sit next to each other, so the order
   * in the bind call must follow this list.
   */
  private RowModule1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
      @NonNull RelativeLayout contentIcon, @NonNull ImageView iconItem,
      @NonNull RelativeLayout lateral, @NonNull TextView name, @NonNull TextView obs,
      @NonNull TextView obs2, @NonNull RelativeLayout superContent) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.contentIcon = contentIcon;
    this.iconItem = iconItem;
    this.lateral = lateral;
    this.name = name;
    this.obs = obs;
    this.obs2 = obs2;
    this.superContent = superContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Uses no container, so the root is detached and has no layout params generated from a parent.
   */
  @NonNull
  public static RowModule1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowModule1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row's root; a true value here would return
    // the parent and break the bind call below.
    View root = inflater.inflate(R.layout.row_module_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView to MaterialCardView happens only after all eight lookups succeed.
   */
  @NonNull
  public static RowModule1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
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

      // The resource id is obs2, without an underscore, unlike ids such as icon_item.
      id = R.id.obs2;
      TextView obs2 = ViewBindings.findChildViewById(rootView, id);
      if (obs2 == null) {
        break missingId;
      }

      id = R.id.super_content;
      RelativeLayout superContent = ViewBindings.findChildViewById(rootView, id);
      if (superContent == null) {
        break missingId;
      }

      return new RowModule1Binding((MaterialCardView) rootView, arrow, contentIcon, iconItem,
          lateral, name, obs, obs2, superContent);
    }
    // Runs only after a break. For example, with every view present except super_content, id holds
    // R.id.super_content and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
