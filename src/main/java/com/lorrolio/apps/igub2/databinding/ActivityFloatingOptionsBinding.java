/*
 * Binds the eight child views of the activity_floating_options layout, whose root is a
 * MaterialCardView, to public final fields. Either inflate overload creates the tree and passes
 * its root to bind. bind searches the tree for each ID in declaration order and returns a fully
 * populated binding, or throws a NullPointerException naming the first absent ID. Each successful
 * call constructs a new binding over the given views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorrolio.apps.igub2.R;

public final class ActivityFloatingOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is typed as MaterialCardView so callers
   * get the card without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RelativeLayout circle;

  @NonNull
  public final ImageView circleContent;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final RecyclerView list1;

  @NonNull
  public final TextView list1Top;

  @NonNull
  public final NestedScrollView nested;

  private ActivityFloatingOptionsBinding(@NonNull MaterialCardView rootView,
      @NonNull RelativeLayout circle, @NonNull ImageView circleContent, @NonNull ImageView image,
      @NonNull TextView line1, @NonNull TextView line2, @NonNull RecyclerView list1,
      @NonNull TextView list1Top, @NonNull NestedScrollView nested) {
    this.rootView = rootView;
    this.circle = circle;
    this.circleContent = circleContent;
    this.image = image;
    this.line1 = line1;
    this.line2 = line2;
    this.list1 = list1;
    this.list1Top = list1Top;
    this.nested = nested;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root receives no container-specific layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; attaching
    // happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_floating_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatingOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups run in the order circle, circle_content, image, line_1, line_2, list_1, list_1_top,
    // nested. The first null lookup leaves its ID in id and skips the return, so a layout missing
    // both image and nested reports only image.
    missingId: {
      id = R.id.circle;
      RelativeLayout circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.circle_content;
      ImageView circleContent = ViewBindings.findChildViewById(rootView, id);
      if (circleContent == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line_1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.list_1;
      RecyclerView list1 = ViewBindings.findChildViewById(rootView, id);
      if (list1 == null) {
        break missingId;
      }

      id = R.id.list_1_top;
      TextView list1Top = ViewBindings.findChildViewById(rootView, id);
      if (list1Top == null) {
        break missingId;
      }

      id = R.id.nested;
      NestedScrollView nested = ViewBindings.findChildViewById(rootView, id);
      if (nested == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root of another type
      // therefore throws ClassCastException rather than the missing-view error.
      return new ActivityFloatingOptionsBinding((MaterialCardView) rootView, circle, circleContent,
          image, line1, line2, list1, list1Top, nested);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
