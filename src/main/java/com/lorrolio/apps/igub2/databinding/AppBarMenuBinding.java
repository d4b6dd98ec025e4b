/*
 * Binds the app_bar_menu layout, whose root is a CoordinatorLayout, and exposes its collapsing
 * toolbar, toolbar and title text. bind checks the three children in that order and throws on the
 * first one that is missing. Once built, getRoot returns the same CoordinatorLayout that was
 * passed to bind.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorrolio.apps.igub2.R;

public final class AppBarMenuBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so every instance comes from bind with all three children already confirmed
     * non-null.
     */
    private AppBarMenuBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView title,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.collapsingToolbar = collapsingToolbar;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the CoordinatorLayout gets no
        // LayoutParams until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view this layout's root; a true attachToParent with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.app_bar_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarMenuBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The first missing child breaks out with id set to its ID, so the later lookups are
        // skipped.
        missingId: {
            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            TextView title = ViewBindings.findChildViewById(rootView, id = R.id.title);
            if (title == null) {
                break missingId;
            }

            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id = R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout, or this cast throws ClassCastException even
            // though all three children were found.
            return new AppBarMenuBinding((CoordinatorLayout) rootView, collapsingToolbar, title,
                    toolbar);
        }
        // Turns the failing ID, for example R.id.toolbar, into its resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
