/*
 * Inflates or wraps the row_topic_1 layout, keeping its MaterialCardView root and eight required
 * children as typed final fields. These are two ImageViews, three RelativeLayouts and three
 * TextViews, with obs2 next to obs. Both inflate overloads end in bind, which resolves each ID in
 * a fixed order. bind throws on the first one it cannot find, so a constructed binding holds only
 * non-null views.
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

/**
 * Holds nothing but final view references set once when bind succeeds.
 */
public final class RowTopic1Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * content_icon is a RelativeLayout container in this layout.
   */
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
   * A second TextView alongside obs; bind requires it, so a layout without obs2 cannot be bound
   * with this class.
   */
  @NonNull
  public final TextView obs2;

  @NonNull
  public final RelativeLayout superContent;

  /**
   * Private, so bind is the only caller, and it passes all eight views after their null checks.
   */
  private RowTopic1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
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

  /**
   * Returns the card root typed as MaterialCardView, the view given to bind.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTopic1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches through the inflater, so the parent only sets layout params. A true
   * attachToParent then adds the card with addView and requires a non-null parent.
   */
  @NonNull
  public static RowTopic1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_topic_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTopic1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run arrow, content_icon, icon_item, lateral, name, obs, obs2, super_content. The
    // first null result breaks out with id on that entry. For example, a layout with obs but no
    // obs2 fails on obs2.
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

      // Throws ClassCastException if the root passed to bind is not a MaterialCardView.
      return new RowTopic1Binding((MaterialCardView) rootView, arrow, contentIcon, iconItem,
          lateral, name, obs, obs2, superContent);
    }
    // getResourceName turns the stored ID into a name like com.lorrolio.apps.igub2:id/obs2, which
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
