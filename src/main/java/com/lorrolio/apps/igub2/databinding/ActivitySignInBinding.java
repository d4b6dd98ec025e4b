/*
 * Binds the views of the activity_sign_in layout to typed fields, so callers reach them without
 * looking each one up by ID. The inflate overloads build the view tree and pass its root to bind.
 * bind looks up every child by ID, wraps the two form containers in their own nested bindings, and
 * then builds the holder. Views marked @NonNull must exist in the tree or bind throws. @Nullable
 * views may be absent and then stay null, so callers must check them before use.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jetradarmobile.snowfall.SnowfallView;
import com.lorrolio.apps.igub2.R;

/**
 * Every field is final and set once in the private constructor, so a binding always reflects the
 * tree it was built from; a freshly inflated tree needs a new bind call.
 */
public final class ActivitySignInBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Nested binding over the access_container child; null whenever that child is not found in the
     * tree.
     */
    @Nullable
    public final FormAccessBinding accessContainer;

    @Nullable
    public final RelativeLayout allContentMagic;

    @Nullable
    public final ImageView avatar;

    /**
     * Required: bind refuses to build a binding without it, so callers can use it without a null
     * check.
     */
    @NonNull
    public final ImageView close;

    @Nullable
    public final RelativeLayout container;

    @Nullable
    public final RelativeLayout contentMagic;

    @NonNull
    public final TextView copyright;

    @Nullable
    public final MaterialButton enter;

    @Nullable
    public final RelativeLayout footer;

    @NonNull
    public final ImageView imageBg;

    @Nullable
    public final ImageView imageBgLand;

    /**
     * Nested binding over the login_container child; like accessContainer, it is null when that
     * child is absent.
     */
    @Nullable
    public final FormLoginBinding loginContainer;

    @Nullable
    public final RelativeLayout logoContainer;

    @NonNull
    public final ImageView logoImage;

    /**
     * Not looked up by ID: bind casts the root view itself, so this is the same object getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout mainLayout;

    @Nullable
    public final SignInButton signInButton;

    @NonNull
    public final SnowfallView snow;

    @Nullable
    public final TextView status;

    @NonNull
    public final MaterialTextView subtitle;

    @Nullable
    public final TextView titleText;

    @NonNull
    public final TextView version;

    @NonNull
    public final SurfaceView videoBg;

    /**
     * Private so that only bind creates instances, and only after every required view has been
     * found non-null.
     */
    private ActivitySignInBinding(@NonNull RelativeLayout rootView,
            @Nullable FormAccessBinding accessContainer,
            @Nullable RelativeLayout allContentMagic, @Nullable ImageView avatar,
            @NonNull ImageView close, @Nullable RelativeLayout container,
            @Nullable RelativeLayout contentMagic, @NonNull TextView copyright,
            @Nullable MaterialButton enter, @Nullable RelativeLayout footer,
            @NonNull ImageView imageBg, @Nullable ImageView imageBgLand,
            @Nullable FormLoginBinding loginContainer, @Nullable RelativeLayout logoContainer,
            @NonNull ImageView logoImage, @NonNull RelativeLayout mainLayout,
            @Nullable SignInButton signInButton, @NonNull SnowfallView snow, @Nullable TextView status,
            @NonNull MaterialTextView subtitle, @Nullable TextView titleText,
            @NonNull TextView version, @NonNull SurfaceView videoBg) {
        this.rootView = rootView;
        this.accessContainer = accessContainer;
        this.allContentMagic = allContentMagic;
        this.avatar = avatar;
        this.close = close;
        this.container = container;
        this.contentMagic = contentMagic;
        this.copyright = copyright;
        this.enter = enter;
        this.footer = footer;
        this.imageBg = imageBg;
        this.imageBgLand = imageBgLand;
        this.loginContainer = loginContainer;
        this.logoContainer = logoContainer;
        this.logoImage = logoImage;
        this.mainLayout = mainLayout;
        this.signInButton = signInButton;
        this.snow = snow;
        this.status = status;
        this.subtitle = subtitle;
        this.titleText = titleText;
        this.version = version;
        this.videoBg = videoBg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no LayoutParams from a container, and nothing is
        // attached; the caller places getRoot() itself, for example with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root, which bind
        // needs; the parent only supplies LayoutParams. With attachToParent true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignInBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed required lookup breaks out of this block with id still holding the ID just
        // tried, so the code after the block can name exactly that view.
        missingId: {
            View accessContainer;
            id = R.id.access_container;
            accessContainer = ViewBindings.findChildViewById(rootView, id);
            FormAccessBinding accessContainerBinding;
            if (accessContainer != null) {
                accessContainerBinding = FormAccessBinding.bind(accessContainer);
            } else {
                accessContainerBinding = null;
            }
            // id is reassigned inside every lookup, optional ones included, so it always holds the
            // last ID tried when a required check fails.
            RelativeLayout allContentMagic = ViewBindings.findChildViewById(rootView, id = R.id.all_content_magic);

            ImageView avatar = ViewBindings.findChildViewById(rootView, id = R.id.avatar);

            ImageView close = ViewBindings.findChildViewById(rootView, id = R.id.close);
            // The first required view that is missing ends the lookups; views checked later are
            // never examined, so only one gap is reported.
            if (close == null) {
                break missingId;
            }

            RelativeLayout container = ViewBindings.findChildViewById(rootView, id = R.id.container);

            RelativeLayout contentMagic = ViewBindings.findChildViewById(rootView, id = R.id.content_magic);

            TextView copyright = ViewBindings.findChildViewById(rootView, id = R.id.copyright);
            if (copyright == null) {
                break missingId;
            }

            MaterialButton enter = ViewBindings.findChildViewById(rootView, id = R.id.enter);

            RelativeLayout footer = ViewBindings.findChildViewById(rootView, id = R.id.footer);

            ImageView imageBg = ViewBindings.findChildViewById(rootView, id = R.id.image_bg);
            if (imageBg == null) {
                break missingId;
            }

            ImageView imageBgLand = ViewBindings.findChildViewById(rootView, id = R.id.image_bg_land);

            View loginContainer = ViewBindings.findChildViewById(rootView, id = R.id.login_container);
            FormLoginBinding loginContainerBinding;
            if (loginContainer != null) {
                loginContainerBinding = FormLoginBinding.bind(loginContainer);
            } else {
                loginContainerBinding = null;
            }
            RelativeLayout logoContainer = ViewBindings.findChildViewById(rootView, id = R.id.logo_container);

            ImageView logoImage = ViewBindings.findChildViewById(rootView, id = R.id.logo_image);
            if (logoImage == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException before the
            // remaining required views are checked.
            RelativeLayout mainLayout = (RelativeLayout) rootView;

            SignInButton signInButton = ViewBindings.findChildViewById(rootView, id = R.id.sign_in_button);

            SnowfallView snow = ViewBindings.findChildViewById(rootView, id = R.id.snow);
            if (snow == null) {
                break missingId;
            }

            TextView status = ViewBindings.findChildViewById(rootView, id = R.id.status);

            MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id = R.id.subtitle);
            if (subtitle == null) {
                break missingId;
            }

            TextView titleText = ViewBindings.findChildViewById(rootView, id = R.id.title_text);

            TextView version = ViewBindings.findChildViewById(rootView, id = R.id.version);
            if (version == null) {
                break missingId;
            }

            SurfaceView videoBg = ViewBindings.findChildViewById(rootView, id = R.id.video_bg);
            if (videoBg == null) {
                break missingId;
            }

            return new ActivitySignInBinding((RelativeLayout) rootView, accessContainerBinding,
                    allContentMagic, avatar, close, container, contentMagic, copyright, enter,
                    footer, imageBg, imageBgLand, loginContainerBinding, logoContainer, logoImage,
                    mainLayout, signInButton, snow, status, subtitle, titleText, version, videoBg);
        }
        // getResourceName turns the numeric ID into a readable resource name for the message; if
        // snow is missing, for example, the message ends with the name of R.id.snow rather than a
        // raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
