/*
 * Binds the row_question_image_only_on_answers layout. inflate creates the tree without letting
 * the inflater attach it, and bind collects eight required TextViews under the RelativeLayout root
 * before the private constructor stores them. Any missing id ends bind with a NullPointerException
 * that names it, so a returned binding has every field set. Its fields and ids match
 * RowQuestionBinding exactly; only the layout resource differs.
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
 * View binding for the row_question_image_only_on_answers layout.
 * <p>
 * Provides direct references to the views of that layout.
 */
public final class RowQuestionImageOnlyOnAnswersBinding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the TextView with id content_icon; each other field uses its id's name, directly or in
     * camel case.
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
     * Private; bind is the only caller and passes the views in the order it found them.
     */
    private RowQuestionImageOnlyOnAnswersBinding(@NonNull RelativeLayout rootView,
                                                 @NonNull TextView contentIcon, @NonNull TextView just,
                                                 @NonNull TextView name, @NonNull TextView obs,
                                                 @NonNull TextView obs2, @NonNull TextView obs3,
                                                 @NonNull TextView obs4, @NonNull TextView obs5) {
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
     * Returns the root as RelativeLayout, the type bind casts it to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the row's root layout_ attributes get no layout params and the
     * row is not attached anywhere.
     */
    @NonNull
    public static RowQuestionImageOnlyOnAnswersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, since addView is called on it.
     */
    @NonNull
    public static RowQuestionImageOnlyOnAnswersBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the row itself; an attaching call would
        // return parent, and bind would look for the ids in the wrong view.
        View root = inflater.inflate(R.layout.row_question_image_only_on_answers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the RelativeLayout root of this layout; a root of another type fails the
     * cast with ClassCastException once all ids are found.
     */
    @NonNull
    public static RowQuestionImageOnlyOnAnswersBinding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id for the error below.
        int id;
        // The order is alphabetical by id, so with obs2 and obs5 both absent the exception names
        // obs2.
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

            return new RowQuestionImageOnlyOnAnswersBinding((RelativeLayout) rootView, contentIcon,
                    just, name, obs, obs2, obs3, obs4, obs5);
        }
        // For a missing obs5 the message reads "Missing required view with ID:
        // com.lorrolio.apps.igub2:id/obs5".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull promise of each field, since no partial binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
