/*
 * Turns an inflated row_question_image_only_on_question tree into a binding with eight TextView
 * fields and a RelativeLayout root. Both inflate overloads inflate the layout without letting the
 * inflater attach it and hand the result to bind. bind looks up each id in a fixed order, stops at
 * the first one missing and throws with its resource name, and otherwise passes all eight views to
 * the private constructor. The structure matches RowQuestionBinding and
 * RowQuestionImageOnlyOnAnswersBinding except for the layout inflated.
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
 * View binding for the row_question_image_only_on_question layout.
 * <p>
 * Provides direct references to the views of that layout.
 */
public final class RowQuestionImageOnlyOnQuestionBinding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * content_icon in this layout is a TextView; the remaining fields map to ids of the same name,
     * obs through obs5 included.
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
     * Instances exist only through bind, so all eight arguments are known to be non-null.
     */
    private RowQuestionImageOnlyOnQuestionBinding(@NonNull RelativeLayout rootView,
                                                  @NonNull TextView contentIcon,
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
     * Covariant override: ViewBinding declares View, and this returns the RelativeLayout root.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching; the caller places getRoot() in a container when ready.
     */
    @NonNull
    public static RowQuestionImageOnlyOnQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at parent.addView.
     */
    @NonNull
    public static RowQuestionImageOnlyOnQuestionBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach because it would then return parent; bind needs the
        // row root, so addView below does the attaching instead.
        View root = inflater.inflate(R.layout.row_question_image_only_on_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a RelativeLayout, or the cast after the lookups throws
     * ClassCastException.
     */
    @NonNull
    public static RowQuestionImageOnlyOnQuestionBinding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id for the error below.
        int id;
        // Checks run content_icon, just, name, obs, then obs2 to obs5; the earliest absent one in
        // that order is the one reported.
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

            return new RowQuestionImageOnlyOnQuestionBinding((RelativeLayout) rootView, contentIcon,
                    just, name, obs, obs2, obs3, obs4, obs5);
        }
        // An absent obs3, for example, gives "Missing required view with ID:
        // com.lorrolio.apps.igub2:id/obs3".
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here means the tree given to bind lacks a view this binding
        // requires.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
