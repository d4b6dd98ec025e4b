/*
 * Binds the row_test_option_noicon layout: a RelativeLayout root with two required children, the
 * TextView desc and the RelativeLayout question_layout. Inflating goes through bind, which finds
 * both by ID or throws naming the first one missing.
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

/**
 * Exposes fewer views than the test option row binding: only desc and question_layout are bound.
 */
public final class RowTestOptionNoiconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RelativeLayout questionLayout;

  /**
   * Only bind calls this, once both children have been found.
   */
  private RowTestOptionNoiconBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull RelativeLayout questionLayout) {
    this.rootView = rootView;
    this.desc = desc;
    this.questionLayout = questionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTestOptionNoiconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here; attaching happens through addView afterwards. That step
   * needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static RowTestOptionNoiconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_test_option_noicon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTestOptionNoiconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // desc is looked up before question_layout, so if both are absent, the error names desc.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.question_layout;
      RelativeLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new RowTestOptionNoiconBinding((RelativeLayout) rootView, desc, questionLayout);
    }
    // Reports the missing view by full resource name, e.g.
    // com.lorrolio.apps.igub2:id/question_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
