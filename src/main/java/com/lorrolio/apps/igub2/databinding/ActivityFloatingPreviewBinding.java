/*
 * Binds the fifteen child views of the activity_floating_preview layout, a MaterialCardView root
 * holding text, image, button and scroll views, to public final fields. The inflate overloads
 * produce the tree and pass its root to bind. bind resolves every ID in a fixed order and either
 * builds the binding in one constructor call or throws a NullPointerException naming the first
 * missing ID. A binding has no behaviour beyond holding these references, so any logic that fills
 * or reacts to the views lives in whatever code uses it.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.lorrolio.apps.igub2.R;

public final class ActivityFloatingPreviewBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; it is not one of the looked-up children but the view handed to
   * bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RelativeLayout contentNested;

  @NonNull
  public final RelativeLayout contentText;

  @NonNull
  public final RelativeLayout contentTextPromo;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton interesaButton;

  @NonNull
  public final NestedScrollView nested;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPricePromo;

  @NonNull
  public final TextView textPromo;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Typed as plain View, so callers must cast it themselves to reach any player-specific API; bind
   * only checks that some view with this ID exists.
   */
  @NonNull
  public final View youtubePlayerView;

  /**
   * Private, so bind is the only way to create an instance, and every field is non-null once it is
   * constructed.
   */
  private ActivityFloatingPreviewBinding(@NonNull MaterialCardView rootView,
      @NonNull RelativeLayout contentNested, @NonNull RelativeLayout contentText,
      @NonNull RelativeLayout contentTextPromo, @NonNull ImageView icon2,
      @NonNull ImageView iconShare, @NonNull ImageView image,
      @NonNull MaterialButton interesaButton, @NonNull NestedScrollView nested,
      @NonNull TextView textDescription, @NonNull TextView textPrice,
      @NonNull TextView textPricePromo, @NonNull TextView textPromo, @NonNull TextView textSubtitle,
      @NonNull TextView textTitle, @NonNull View youtubePlayerView) {
    this.rootView = rootView;
    this.contentNested = contentNested;
    this.contentText = contentText;
    this.contentTextPromo = contentTextPromo;
    this.icon2 = icon2;
    this.iconShare = iconShare;
    this.image = image;
    this.interesaButton = interesaButton;
    this.nested = nested;
    this.textDescription = textDescription;
    this.textPrice = textPrice;
    this.textPricePromo = textPricePromo;
    this.textPromo = textPromo;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent-derived layout params; the caller must add getRoot to a
    // container or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the layout params, and attachment happens through addView below,
    // so bind always receives this layout's root. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_floating_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatingPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Fifteen lookups follow, each in the same pattern: record the ID, search the tree, break on
    // null. If, say, text_price and text_title are both absent, the break happens at text_price,
    // so only that name appears in the exception.
    missingId: {
      id = R.id.content_nested;
      RelativeLayout contentNested = ViewBindings.findChildViewById(rootView, id);
      if (contentNested == null) {
        break missingId;
      }

      id = R.id.content_text;
      RelativeLayout contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_text_promo;
      RelativeLayout contentTextPromo = ViewBindings.findChildViewById(rootView, id);
      if (contentTextPromo == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      // Each lookup searches only below rootView, so IDs such as image and nested that other
      // layouts also use resolve to this layout's own views.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.interesa_button;
      MaterialButton interesaButton = ViewBindings.findChildViewById(rootView, id);
      if (interesaButton == null) {
        break missingId;
      }

      id = R.id.nested;
      NestedScrollView nested = ViewBindings.findChildViewById(rootView, id);
      if (nested == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_price_promo;
      TextView textPricePromo = ViewBindings.findChildViewById(rootView, id);
      if (textPricePromo == null) {
        break missingId;
      }

      id = R.id.text_promo;
      TextView textPromo = ViewBindings.findChildViewById(rootView, id);
      if (textPromo == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      View youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all fifteen lookups succeed; a root of
      // another type throws ClassCastException here.
      return new ActivityFloatingPreviewBinding((MaterialCardView) rootView, contentNested,
          contentText, contentTextPromo, icon2, iconShare, image, interesaButton, nested,
          textDescription, textPrice, textPricePromo, textPromo, textSubtitle, textTitle,
          youtubePlayerView);
    }
    // Reached only through a break, with id naming the failed lookup. getResourceName converts it
    // to its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
