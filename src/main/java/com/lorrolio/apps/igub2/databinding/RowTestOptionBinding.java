/*
 * Binds the row_test_option layout, holding its RelativeLayout root and six required children:
 * three RelativeLayouts, two TextViews and one ImageView. Both inflate overloads pass the inflated
 * view to bind. bind looks up each child by ID in a fixed order and throws on the first absent
 * one, so every field of an instance is non-null.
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

import com.lorrolio.apps.igub2.R;

/**
 * Holds only final references to views resolved once by bind.
 */
public final class RowTestOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout blackLayout;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RelativeLayout numLayout;

  @NonNull
  public final RelativeLayout questionLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances only arise in bind, after all six lookups have returned non-null.
   */
  private RowTestOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blackLayout, @NonNull TextView desc, @NonNull ImageView img,
      @NonNull RelativeLayout numLayout, @NonNull RelativeLayout questionLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.blackLayout = blackLayout;
    this.desc = desc;
    this.img = img;
    this.numLayout = numLayout;
    this.questionLayout = questionLayout;
    this.title = title;
  }

  /**
   * Returns the RelativeLayout root unchanged from what bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTestOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attach as false to the inflater so the parent contributes only layout params. If
   * attachToParent is true, the root is then added with addView, which fails on a null parent.
   */
  @NonNull
  public static RowTestOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_test_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTestOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go black_layout, desc, img, num_layout, question_layout, title, and a null at any
    // step breaks out with id set to that step. For example, a layout lacking img and title
    // reports img.
    missingId: {
      id = R.id.black_layout;
      RelativeLayout blackLayout = ViewBindings.findChildViewById(rootView, id);
      if (blackLayout == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.num_layout;
      RelativeLayout numLayout = ViewBindings.findChildViewById(rootView, id);
      if (numLayout == null) {
        break missingId;
      }

      id = R.id.question_layout;
      RelativeLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new RowTestOptionBinding((RelativeLayout) rootView, blackLayout, desc, img, numLayout,
          questionLayout, title);
    }
    // The exception names the view by its full resource name, such as
    // com.lorrolio.apps.igub2:id/black_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
