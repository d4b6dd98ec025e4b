/*
 * Inflates or wraps the row_question_map layout and holds its RelativeLayout root plus four
 * required child views as typed final fields. Both inflate overloads end in bind, which looks up
 * every child by ID once. If any child is absent, bind throws, so an instance only exists with all
 * views non-null.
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

public final class RowQuestionMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentIcon;

  @NonNull
  public final RelativeLayout numLayout;

  @NonNull
  public final RelativeLayout questionLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance, and every field it receives has already
   * passed a null check.
   */
  private RowQuestionMapBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentIcon,
      @NonNull RelativeLayout numLayout, @NonNull RelativeLayout questionLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.contentIcon = contentIcon;
    this.numLayout = numLayout;
    this.questionLayout = questionLayout;
    this.title = title;
  }

  /**
   * Returns the same view that was handed to bind, typed as RelativeLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQuestionMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so the parent only supplies
   * layout params. The root is then added by hand when attachToParent is true, which makes a
   * non-null parent a precondition in that case.
   */
  @NonNull
  public static RowQuestionMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_question_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQuestionMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still naming the view it could not find.
    // Lookups run in the order shown, so if both content_icon and title are missing, the error
    // names content_icon.
    missingId: {
      id = R.id.content_icon;
      TextView contentIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentIcon == null) {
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

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new RowQuestionMapBinding((RelativeLayout) rootView, contentIcon, numLayout,
          questionLayout, title);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.lorrolio.apps.igub2:id/title when only the title lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
