package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorrolio.apps.igub2.R;

/**
 * Binding for form_access, the welcome form included in activity_sign_in as access_container.
 * avatar, enter and status are all required.
 */
public final class FormAccessBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final MaterialButton enter;

    @NonNull
    public final TextView status;

    private FormAccessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
            @NonNull MaterialButton enter, @NonNull TextView status) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.enter = enter;
        this.status = status;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormAccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always given false, so parent only supplies layout parameters. Passing true
     * with a null parent throws NullPointerException.
     */
    @NonNull
    public static FormAccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.form_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormAccessBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before every lookup, so after a break it still holds the ID of the view
        // that was not found.
        missingId: {
            ImageView avatar = ViewBindings.findChildViewById(rootView, id = R.id.avatar);
            if (avatar == null) {
                break missingId;
            }

            MaterialButton enter = ViewBindings.findChildViewById(rootView, id = R.id.enter);
            if (enter == null) {
                break missingId;
            }

            TextView status = ViewBindings.findChildViewById(rootView, id = R.id.status);
            if (status == null) {
                break missingId;
            }

            // When included, rootView is the include's view, so it must be a RelativeLayout too.
            return new FormAccessBinding((RelativeLayout) rootView, avatar, enter, status);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
