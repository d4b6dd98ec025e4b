/*
 * Binds the row_news_1 layout to seven required child views under a MaterialCardView root. The two
 * inflate overloads create the tree and pass its root to bind. bind fetches each child by id in a
 * fixed order and stops with a NullPointerException naming the first id it cannot find. Since the
 * only constructor is private and called only after every lookup succeeds, every public field of
 * an instance is non-null.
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

public final class RowNews1Binding implements ViewBinding {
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
   * Private, so only bind creates instances; the positional order here must match the argument
   * list in bind.
   */
  private RowNews1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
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
  public static RowNews1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, the parent must not be null, because addView is called on it; if
   * false, the parent only informs layout params.
   */
  @NonNull
  public static RowNews1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the row root that bind expects.
    View root = inflater.inflate(R.layout.row_news_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry all seven ids, not only on one produced by inflate.
   */
  @NonNull
  public static RowNews1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Storing the id before each lookup lets a break carry the failing id out of the block.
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

      // The cast requires the layout's root element to be a MaterialCardView.
      return new RowNews1Binding((MaterialCardView) rootView, arrow, contentIcon, iconItem, lateral,
          name, obs, superContent);
    }
    // For example, if arrow is found but content_icon is not, id holds R.id.content_icon and the
    // thrown message names content_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
