/*
 * Wraps the row_codes_1 layout, whose root is a MaterialCardView, and exposes seven views found
 * under it as final fields. inflate builds that layout and passes its root to bind, and bind can
 * also wrap a root inflated elsewhere. Each id is looked up in a fixed order, and the first one
 * absent ends the search with a NullPointerException naming it, so a returned binding never holds
 * a null field.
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

public final class RowCodes1Binding implements ViewBinding {
  /**
   * The view passed to bind, cast to MaterialCardView; getRoot returns it unchanged.
   */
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

  @NonNull
  public final RelativeLayout superContent;

  /**
   * Private, so only bind builds instances, and only after all seven lookups succeeded.
   */
  private RowCodes1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
      @NonNull RelativeLayout contentIcon, @NonNull ImageView iconItem,
      @NonNull RelativeLayout lateral, @NonNull TextView name, @NonNull TextView obs,
      @NonNull RelativeLayout superContent) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.contentIcon = contentIcon;
    this.iconItem = iconItem;
    this.lateral = lateral;
    this.name = name;
    this.obs = obs;
    this.superContent = superContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCodes1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCodes1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row's own root instead of parent; parent still provides
    // layout parameters, and addView below attaches by hand.
    View root = inflater.inflate(R.layout.row_codes_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCodes1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in the order shown; for example, with both arrow and name absent, arrow fails
    // first, so the message ends in com.lorrolio.apps.igub2:id/arrow.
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

      id = R.id.super_content;
      RelativeLayout superContent = ViewBindings.findChildViewById(rootView, id);
      if (superContent == null) {
        break missingId;
      }

      // Throws ClassCastException when the bound root is not a MaterialCardView, which can only
      // happen after all lookups have passed.
      return new RowCodes1Binding((MaterialCardView) rootView, arrow, contentIcon, iconItem, lateral,
          name, obs, superContent);
    }
    // id still holds the failed lookup's value here, because the break left the block before any
    // later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
