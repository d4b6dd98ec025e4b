/*
 * Binds the activity_tab_floating layout. inflate builds the tree and bind looks up content,
 * margin and margin_2. All three are required, so a missing one throws instead of producing a
 * binding. The content child is wrapped in its own ContentMenuBinding, which gives callers nested
 * access to that menu's views through the content field.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrolio.apps.igub2.R;

public final class ActivityTabFloatingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Nested binding, not a raw view; its own fields reach the views inside the content child.
     */
    @NonNull
    public final ContentMenuBinding content;

    @NonNull
    public final View margin;

    @NonNull
    public final RelativeLayout margin2;

    private ActivityTabFloatingBinding(@NonNull RelativeLayout rootView,
            @NonNull ContentMenuBinding content, @NonNull View margin,
            @NonNull RelativeLayout margin2) {
        this.rootView = rootView;
        this.content = content;
        this.margin = margin;
        this.margin2 = margin2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTabFloatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTabFloatingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives this layout's root; a true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_tab_floating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTabFloatingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            // The null check comes before ContentMenuBinding.bind, so the nested bind never
            // receives a null view.
            if (content == null) {
                break missingId;
            }
            ContentMenuBinding contentBinding = ContentMenuBinding.bind(content);

            // Declared as a plain View, so any view type carrying the margin ID is accepted.
            View margin = ViewBindings.findChildViewById(rootView, id = R.id.margin);
            if (margin == null) {
                break missingId;
            }

            RelativeLayout margin2 = ViewBindings.findChildViewById(rootView, id = R.id.margin_2);
            if (margin2 == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root type fails here with
            // ClassCastException.
            return new ActivityTabFloatingBinding((RelativeLayout) rootView, contentBinding, margin,
                    margin2);
        }
        // id holds whichever of the three IDs failed last, for example R.id.margin_2 if only that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
