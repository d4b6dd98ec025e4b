/*
 * Binds the views of the activity_corrections layout to typed fields so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up each child by ID in a fixed order and returns a binding holding
 * all of them, or throws an exception naming the first ID it could not find. The root must be a
 * CoordinatorLayout, and that same object is also exposed as mainContent.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorrolio.apps.igub2.R;

public final class ActivityCorrectionsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; the identical object is also stored in
   * mainContent.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ViewPager2 container;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout watermark;

  private ActivityCorrectionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ViewPager2 container,
      @NonNull CoordinatorLayout mainContent, @NonNull TabLayout tabs, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout watermark) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.mainContent = mainContent;
    this.tabs = tabs;
    this.title = title;
    this.toolbar = toolbar;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorrectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorrectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while attaching is left
    // to the explicit addView below, so bind always receives the layout's own root rather than the
    // parent. When attachToParent is true, parent must not be null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_corrections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorrectionsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block straight to the throw below, with id still holding
    // the ID that failed. For example, if collapsing_toolbar and container are found but tabs is
    // not, the message names tabs.
    missingId: {
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager2 container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // mainContent is the root itself rather than a child lookup, so it can never be missing. The
      // cast throws ClassCastException if the root is not a CoordinatorLayout, and it is reached
      // only after the two lookups above succeed.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.watermark;
      RelativeLayout watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      return new ActivityCorrectionsBinding((CoordinatorLayout) rootView, collapsingToolbar,
          container, mainContent, tabs, title, toolbar, watermark);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
