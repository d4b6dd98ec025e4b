/*
 * Gives typed access to the views of the fragment_list layout. inflate builds the tree and hands
 * its root to bind. bind finds the empty-state views, the RecyclerView, the progress bar and the
 * shimmer container under the root and stores them in final fields. It throws NullPointerException
 * with the resource name of the first missing ID. Unlike the other fields, mainContent is the root
 * view itself rather than a looked-up child.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorrolio.apps.igub2.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyContent;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RelativeLayout emptyTextContent;

  @NonNull
  public final RecyclerView list;

  /**
   * Same object as rootView and getRoot(); bind fills it from the root itself, not from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only found here; starting or stopping its shimmer and switching between it, list and the empty
   * views is up to the caller.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  private FragmentListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyContent, @NonNull ImageView emptyIcon,
      @NonNull TextView emptyText, @NonNull RelativeLayout emptyTextContent,
      @NonNull RecyclerView list, @NonNull RelativeLayout mainContent,
      @NonNull ProgressBar progressBar, @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.emptyContent = emptyContent;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.emptyTextContent = emptyTextContent;
    this.list = list;
    this.mainContent = mainContent;
    this.progressBar = progressBar;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    // parent must be non-null when attachToParent is true. Adding happens before bind, so a failed
    // bind leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in field order, skipping mainContent; if empty_icon and progressBar are both
    // missing, the message names empty_icon.
    missingId: {
      id = R.id.empty_content;
      RelativeLayout emptyContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyContent == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_text_content;
      RelativeLayout emptyTextContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextContent == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Taken by casting the root, not by lookup, so it can never trigger the missing-view break.
      // A root that is not a RelativeLayout throws ClassCastException here, before progressBar and
      // shimmer_view_container are checked, so that error can hide a missing view further down.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      return new FragmentListBinding((RelativeLayout) rootView, emptyContent, emptyIcon, emptyText,
          emptyTextContent, list, mainContent, progressBar, shimmerViewContainer);
    }
    // Same message format as FragmentCorrectionResultsBinding.bind: the fixed prefix plus the
    // package-qualified resource name of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
