package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.lorrolio.apps.igub2.R;

/**
 * Binding for form_login, the sign-in form included in activity_sign_in as login_container. Its
 * only child, signInButton, is required.
 */
public final class FormLoginBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SignInButton signInButton;

    private FormLoginBinding(@NonNull RelativeLayout rootView,
            @NonNull SignInButton signInButton) {
        this.rootView = rootView;
        this.signInButton = signInButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always given false, so parent only supplies layout parameters. Passing true
     * with a null parent throws NullPointerException.
     */
    @NonNull
    public static FormLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.form_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            SignInButton signInButton = ViewBindings.findChildViewById(rootView, id = R.id.sign_in_button);
            if (signInButton == null) {
                break missingId;
            }

            // When included, rootView is the include's view, so it must be a RelativeLayout too.
            return new FormLoginBinding((RelativeLayout) rootView, signInButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
