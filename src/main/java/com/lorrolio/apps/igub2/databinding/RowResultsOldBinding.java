/*
 * Binds the row_results_old layout, whose root is a LinearLayout holding two required TextViews,
 * obs and title. Inflating goes through bind, which finds both children by ID or throws naming the
 * first one missing.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrolio.apps.igub2.R;

public final class RowResultsOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView obs;

  @NonNull
  public final TextView title;

  /**
   * Private constructor: instances come only from bind, with both TextViews already checked for
   * null.
   */
  private RowResultsOldBinding(@NonNull LinearLayout rootView, @NonNull TextView obs,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.obs = obs;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowResultsOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attach set to false even when attachToParent is true. The view is attached
   * afterwards via addView, so attachToParent true with a null parent throws.
   */
  @NonNull
  public static RowResultsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_results_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowResultsOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives a single exit to the error path. obs is checked before title, so if
    // both are missing, the error names obs.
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

      // Throws ClassCastException if the root is not a LinearLayout, for example if this binding
      // is used on a view built from the newer results layout.
      return new RowResultsOldBinding((LinearLayout) rootView, obs, title);
    }
    // The exception text ends with the full resource name, such as com.lorrolio.apps.igub2:id/obs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
