/*
 * Binds the row_results layout, holding its RelativeLayout root and three required children: two
 * TextViews and a nested RelativeLayout. Either inflate overload produces the view and hands it to
 * bind. bind resolves obs, title and topic_grade_content in that order, and it builds the binding
 * only if all three are found.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrolio.apps.igub2.R;

public final class RowResultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView obs;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topicGradeContent;

  /**
   * Only bind calls this, after each child lookup has returned non-null.
   */
  private RowResultsBinding(@NonNull RelativeLayout rootView, @NonNull TextView obs,
      @NonNull TextView title, @NonNull RelativeLayout topicGradeContent) {
    this.rootView = rootView;
    this.obs = obs;
    this.title = title;
    this.topicGradeContent = topicGradeContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is not forwarded to the inflater, so the parent only provides layout params
   * here. When it is true, the view is added afterwards with addView, and a null parent would then
   * throw.
   */
  @NonNull
  public static RowResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block, id holds the first
    // missing ID. For example, if obs exists but title does not, the error reports title.
    missingId: {
      id = R.id.obs;
      TextView obs = ViewBindings.findChildViewById(rootView, id);
      if (obs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topic_grade_content;
      RelativeLayout topicGradeContent = ViewBindings.findChildViewById(rootView, id);
      if (topicGradeContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a RelativeLayout.
      return new RowResultsBinding((RelativeLayout) rootView, obs, title, topicGradeContent);
    }
    // The message uses the resource's full name rather than the raw integer, e.g.
    // com.lorrolio.apps.igub2:id/topic_grade_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
