/*
 * Binds the row_question_images layout, whose root is a RelativeLayout, to eleven typed fields:
 * two containers, four text views and five image views. Callers inflate through either inflate
 * overload or wrap an existing tree with bind. bind looks up all eleven ids under the root in
 * alphabetical order and stops at the first that is missing, throwing with its resource name.
 * Otherwise it hands every view to the private constructor.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrolio.apps.igub2.R;

/**
 * View binding for the row_question_images layout.
 * <p>
 * Provides direct references to the views of that layout.
 */
public final class RowQuestionImagesBinding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound to all_content_question_image; field names are the ids in camel case, and ti1 to ti4
     * keep their ids as they are.
     */
    @NonNull
    public final RelativeLayout allContentQuestionImage;

    /**
     * Declared as LinearLayoutCompat; findChildViewById returns whatever type the assignment asks
     * for, so a view of another class under content_answers throws ClassCastException in bind.
     */
    @NonNull
    public final LinearLayoutCompat contentAnswers;

    @NonNull
    public final TextView contentIcon;

    @NonNull
    public final TextView just;

    @NonNull
    public final TextView justText;

    @NonNull
    public final ImageView questionImage;

    @NonNull
    public final TextView questionText;

    @NonNull
    public final ImageView ti1;

    @NonNull
    public final ImageView ti2;

    @NonNull
    public final ImageView ti3;

    @NonNull
    public final ImageView ti4;

    /**
     * Only bind calls this, with the eleven views in its lookup order.
     */
    private RowQuestionImagesBinding(@NonNull RelativeLayout rootView,
                                     @NonNull RelativeLayout allContentQuestionImage,
                                     @NonNull LinearLayoutCompat contentAnswers,
                                     @NonNull TextView contentIcon, @NonNull TextView just,
                                     @NonNull TextView justText, @NonNull ImageView questionImage,
                                     @NonNull TextView questionText, @NonNull ImageView ti1,
                                     @NonNull ImageView ti2, @NonNull ImageView ti3,
                                     @NonNull ImageView ti4) {
        this.rootView = rootView;
        this.allContentQuestionImage = allContentQuestionImage;
        this.contentAnswers = contentAnswers;
        this.contentIcon = contentIcon;
        this.just = just;
        this.justText = justText;
        this.questionImage = questionImage;
        this.questionText = questionText;
        this.ti1 = ti1;
        this.ti2 = ti2;
        this.ti3 = ti3;
        this.ti4 = ti4;
    }

    /**
     * Narrows ViewBinding's View return type to the RelativeLayout root.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false), so the row starts detached and without layout params
     * from a parent.
     */
    @NonNull
    public static RowQuestionImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false.
     */
    @NonNull
    public static RowQuestionImagesBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach: doing so would make it return parent, and bind would
        // then search the parent instead of this row.
        View root = inflater.inflate(R.layout.row_question_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, and each found view must be of its declared type, since
     * the typed assignments cast the generic result of findChildViewById.
     */
    @NonNull
    public static RowQuestionImagesBinding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id for the error below.
        int id;
        // The ids go alphabetically from all_content_question_image through ti4, so if ti1 and
        // question_text are both missing the error names question_text.
        missingId: {
            id = R.id.all_content_question_image;
            RelativeLayout allContentQuestionImage = ViewBindings.findChildViewById(rootView, id);
            if (allContentQuestionImage == null) {
                break missingId;
            }

            id = R.id.content_answers;
            LinearLayoutCompat contentAnswers = ViewBindings.findChildViewById(rootView, id);
            if (contentAnswers == null) {
                break missingId;
            }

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

            id = R.id.just_text;
            TextView justText = ViewBindings.findChildViewById(rootView, id);
            if (justText == null) {
                break missingId;
            }

            id = R.id.question_image;
            ImageView questionImage = ViewBindings.findChildViewById(rootView, id);
            if (questionImage == null) {
                break missingId;
            }

            id = R.id.question_text;
            TextView questionText = ViewBindings.findChildViewById(rootView, id);
            if (questionText == null) {
                break missingId;
            }

            id = R.id.ti1;
            ImageView ti1 = ViewBindings.findChildViewById(rootView, id);
            if (ti1 == null) {
                break missingId;
            }

            id = R.id.ti2;
            ImageView ti2 = ViewBindings.findChildViewById(rootView, id);
            if (ti2 == null) {
                break missingId;
            }

            id = R.id.ti3;
            ImageView ti3 = ViewBindings.findChildViewById(rootView, id);
            if (ti3 == null) {
                break missingId;
            }

            id = R.id.ti4;
            ImageView ti4 = ViewBindings.findChildViewById(rootView, id);
            if (ti4 == null) {
                break missingId;
            }

            return new RowQuestionImagesBinding((RelativeLayout) rootView, allContentQuestionImage,
                    contentAnswers, contentIcon, just, justText, questionImage, questionText, ti1,
                    ti2, ti3, ti4);
        }
        // The message gives the full resource name of the first missing view, for example
        // "com.lorrolio.apps.igub2:id/ti3".
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown NullPointerException carries the name, not the raw integer id, so the failing
        // view can be found in the layout XML.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
