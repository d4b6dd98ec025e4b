/*
 * Binds the row_historico_1 layout. The inflate overloads build the view tree and delegate to
 * bind, which resolves nine required children by id in a fixed order and passes them to the
 * private constructor. Each field is set once, and the root must be a MaterialCardView, so callers
 * can read the views directly without null checks. If a child is missing from the layout, bind
 * stops at that child and throws a NullPointerException carrying its resource name.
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

public final class RowHistorico1Binding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires; here
   * getRoot narrows the return type to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout contentIcon;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final TextView grade;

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
   * Four TextViews (createdAt, grade, name, obs) are passed side by side as positional parameters.
   * The call in bind must keep this exact order, or text ends up in the wrong view without any
   * error.
   */
  private RowHistorico1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
      @NonNull RelativeLayout contentIcon, @NonNull TextView createdAt, @NonNull TextView grade,
      @NonNull ImageView iconItem, @NonNull RelativeLayout lateral, @NonNull TextView name,
      @NonNull TextView obs, @NonNull RelativeLayout superContent) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.contentIcon = contentIcon;
    this.createdAt = createdAt;
    this.grade = grade;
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
  public static RowHistorico1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added with addView after inflation, so a parent must
   * be supplied in that case. When it is false the parent only supplies layout params.
   */
  @NonNull
  public static RowHistorico1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated row rather than the
    // parent, and bind receives the row's own root.
    View root = inflater.inflate(R.layout.row_historico_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHistorico1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // findChildViewById returns null when no view beneath rootView has this id, and that null is
      // the only signal used to leave the block.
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

      id = R.id.created_at;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.grade;
      TextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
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

      // Reached only after all nine lookups succeed; the cast assumes the layout's root is a
      // MaterialCardView.
      return new RowHistorico1Binding((MaterialCardView) rootView, arrow, contentIcon, createdAt,
          grade, iconItem, lateral, name, obs, superContent);
    }
    // Runs only after a break. For example, if created_at is absent, id still holds
    // R.id.created_at here and the exception message names created_at.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
