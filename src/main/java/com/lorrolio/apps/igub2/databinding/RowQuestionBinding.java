/*
 * Exposes eight TextView descendants of an inflated row_question tree through public final fields,
 * with the RelativeLayout root behind getRoot. inflate always routes through bind, and bind fills
 * the private constructor only after every id has been found, so each field is non-null for the
 * life of the binding. The same eight ids and types appear in the two RowQuestionImageOnly
 * bindings; only the layout each inflates differs.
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
 * View binding for the row_question layout.
 * <p>
 * Provides direct references to the views of that layout.
 */
public final class RowQuestionBinding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Here content_icon is a TextView, not the RelativeLayout it is in the payment and play rows,
     * so the declared type follows this layout.
     */
    @NonNull
    public final TextView contentIcon;

    @NonNull
    public final TextView just;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView obs;

    @NonNull
    public final TextView obs2;

    @NonNull
    public final TextView obs3;

    @NonNull
    public final TextView obs4;

    @NonNull
    public final TextView obs5;

    /**
     * Called only by bind; the arguments arrive in the order bind looked them up.
     */
    private RowQuestionBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentIcon,
                               @NonNull TextView just, @NonNull TextView name,
                               @NonNull TextView obs, @NonNull TextView obs2,
                               @NonNull TextView obs3, @NonNull TextView obs4,
                               @NonNull TextView obs5) {
        this.rootView = rootView;
        this.contentIcon = contentIcon;
        this.just = just;
        this.name = name;
        this.obs = obs;
        this.obs2 = obs2;
        this.obs3 = obs3;
        this.obs4 = obs4;
        this.obs5 = obs5;
    }

    /**
     * Typed as RelativeLayout, matching the cast in bind.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false): no parent, and nothing is attached.
     */
    @NonNull
    public static RowQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowQuestionBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below rather than by the inflater, since an attaching inflate
        // returns the parent and bind needs the row root.
        View root = inflater.inflate(R.layout.row_question, parent, false);
        // When true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static RowQuestionBinding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id for the error below.
        int id;
        // Ids are checked alphabetically from content_icon to obs5; when several are absent only
        // the first is named.
        missingId: {
            id = R.id.content_icon;
            TextView contentIcon = ViewBindings.findChildViewById(rootView, id);
            if (contentIcon == null) {
                break missingId;
            }

            id = R.id.just;
            TextView just = ViewBindings.findChildViewById(rootView, id);
            if (just == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.obs;
            TextView obs = ViewBindings.findChildViewById(rootView, id);
            if (obs == null) {
                break missingId;
            }

            id = R.id.obs2;
            TextView obs2 = ViewBindings.findChildViewById(rootView, id);
            if (obs2 == null) {
                break missingId;
            }

            id = R.id.obs3;
            TextView obs3 = ViewBindings.findChildViewById(rootView, id);
            if (obs3 == null) {
                break missingId;
            }

            id = R.id.obs4;
            TextView obs4 = ViewBindings.findChildViewById(rootView, id);
            if (obs4 == null) {
                break missingId;
            }

            id = R.id.obs5;
            TextView obs5 = ViewBindings.findChildViewById(rootView, id);
            if (obs5 == null) {
                break missingId;
            }

            return new RowQuestionBinding((RelativeLayout) rootView, contentIcon, just, name, obs,
                    obs2, obs3, obs4, obs5);
        }
        // The message names the first id not found, for example "com.lorrolio.apps.igub2:id/just".
        String missingId = rootView.getResources().getResourceName(id);
        // A failed lookup surfaces here as a NullPointerException, never as a binding that holds
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
