/*
 * Wraps the row_classification layout, whose root is a MaterialCardView, and exposes eight views
 * found under it through final fields. inflate builds that layout and passes its root to bind;
 * bind can also take a root inflated elsewhere. Lookups run in a fixed order, and the first
 * missing id ends the search with a NullPointerException naming it, so a returned binding has
 * every field set.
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

public final class RowClassificationBinding implements ViewBinding {
  /**
   * The same object as the view given to bind, after the cast to MaterialCardView; getRoot returns
   * it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout contentIcon;

  @NonNull
  public final RelativeLayout lateral;

  @NonNull
  public final ImageView medal;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView obs;

  @NonNull
  public final TextView p;

  @NonNull
  public final RelativeLayout superContent;

  /**
   * Private and called only from bind after all eight lookups returned views, so no argument here
   * is null.
   */
  private RowClassificationBinding(@NonNull MaterialCardView rootView, @NonNull ImageView avatar,
      @NonNull RelativeLayout contentIcon, @NonNull RelativeLayout lateral,
      @NonNull ImageView medal, @NonNull TextView name, @NonNull TextView obs, @NonNull TextView p,
      @NonNull RelativeLayout superContent) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contentIcon = contentIcon;
    this.lateral = lateral;
    this.medal = medal;
    this.name = name;
    this.obs = obs;
    this.p = p;
    this.superContent = superContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClassificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static RowClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to the layout's own root; parent still shapes the layout
    // parameters, and attaching happens by hand just below.
    View root = inflater.inflate(R.layout.row_classification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClassificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first miss; with both medal and obs absent, medal comes first, so only
    // medal appears in the message.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content_icon;
      RelativeLayout contentIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentIcon == null) {
        break missingId;
      }

      id = R.id.lateral;
      RelativeLayout lateral = ViewBindings.findChildViewById(rootView, id);
      if (lateral == null) {
        break missingId;
      }

      id = R.id.medal;
      ImageView medal = ViewBindings.findChildViewById(rootView, id);
      if (medal == null) {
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

      id = R.id.p;
      TextView p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.super_content;
      RelativeLayout superContent = ViewBindings.findChildViewById(rootView, id);
      if (superContent == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, after every lookup
      // has passed.
      return new RowClassificationBinding((MaterialCardView) rootView, avatar, contentIcon, lateral,
          medal, name, obs, p, superContent);
    }
    // Converts the failed id to a name such as com.lorrolio.apps.igub2:id/medal for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
