package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrolio.apps.igub2.R;

/**
 * Binding for content_menu, included in activity_tab_floating as content. The layout has no
 * child with an ID, so the binding holds only its root.
 */
public final class ContentMenuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ContentMenuBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always given false, so parent only supplies layout parameters. Passing true
     * with a null parent throws NullPointerException.
     */
    @NonNull
    public static ContentMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMenuBinding bind(@NonNull View rootView) {
        // A null rootView is rejected here, as every generated binding does.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a RelativeLayout, or this cast throws ClassCastException.
        return new ContentMenuBinding((RelativeLayout) rootView);
    }
}
