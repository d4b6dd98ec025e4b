/*
 * Inflates or wraps the row_terms_1 layout, holding its MaterialCardView root and seven required
 * children: two ImageViews, three RelativeLayouts and two TextViews. The inflate overloads create
 * the view and pass it to bind. bind resolves each child by ID and throws on the first one that is
 * absent, so no constructed binding carries a null view.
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
 * Keeps only final references to views found once in bind.
 */
public final class RowTerms1Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * content_icon is a RelativeLayout in this layout rather than a text view.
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

  @NonNull
  public final RelativeLayout superContent;

  /**
   * Reached only from bind, after all seven children have been found.
   */
  private RowTerms1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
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

  /**
   * Gives callers the card root typed as MaterialCardView, the view that was handed to bind.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTerms1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied after inflation instead of by the inflater, so the parent still
   * provides layout params when not attaching. Attaching with a null parent throws at addView.
   */
  @NonNull
  public static RowTerms1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_terms_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTerms1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result at any step breaks here with id pointing at that step's view. Because arrow is
    // checked first and super_content last, a layout missing both reports arrow.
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

      // Throws ClassCastException if bind is given a view that is not a MaterialCardView.
      return new RowTerms1Binding((MaterialCardView) rootView, arrow, contentIcon, iconItem,
          lateral, name, obs, superContent);
    }
    // getResourceName turns the ID into a name like com.lorrolio.apps.igub2:id/icon_item for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
