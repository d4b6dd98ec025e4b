/*
 * Holds typed references to eleven descendants of an inflated row_play_1 tree, among them a
 * SpinKitView and a MultiWaveHeader from outside libraries as well as card, icon and text views.
 * Callers go through either inflate overload or straight to bind. bind looks up all eleven ids in
 * a fixed order and builds the binding through the private constructor only when none is missing.
 * The first absent id stops the lookups and becomes a NullPointerException naming it, so no
 * binding exists with a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.card.MaterialCardView;
import com.lorrolio.apps.igub2.R;
import com.scwang.wave.MultiWaveHeader;

/**
 * View binding for the row_play_1 layout.
 * <p>
 * Provides direct references to the views of that layout.
 */
public final class RowPlay1Binding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final RelativeLayout contentIcon;

    @NonNull
    public final ImageView iconItem;

    @NonNull
    public final RelativeLayout lateral;

    @NonNull
    public final TextView minutes;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView obs;

    @NonNull
    public final TextView obs2;

    /**
     * Bound to the id spin_kit; the other fields likewise take their id's name in camel case, and
     * waveHeader's id is already in camel case.
     */
    @NonNull
    public final SpinKitView spinKit;

    @NonNull
    public final RelativeLayout superContent;

    @NonNull
    public final MultiWaveHeader waveHeader;

    /**
     * Reached only from bind, once all eleven lookups have succeeded; the arguments follow the
     * same order as the lookups.
     */
    private RowPlay1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
                            @NonNull RelativeLayout contentIcon, @NonNull ImageView iconItem,
                            @NonNull RelativeLayout lateral, @NonNull TextView minutes,
                            @NonNull TextView name, @NonNull TextView obs, @NonNull TextView obs2,
                            @NonNull SpinKitView spinKit, @NonNull RelativeLayout superContent,
                            @NonNull MultiWaveHeader waveHeader) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.contentIcon = contentIcon;
        this.iconItem = iconItem;
        this.lateral = lateral;
        this.minutes = minutes;
        this.name = name;
        this.obs = obs;
        this.obs2 = obs2;
        this.spinKit = spinKit;
        this.superContent = superContent;
        this.waveHeader = waveHeader;
    }

    /**
     * Returns the card that bind cast the root to, typed more narrowly than the View in
     * ViewBinding.
     */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the row detached; the caller adds getRoot() to a
     * container itself.
     */
    @NonNull
    public static RowPlay1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because parent.addView is then called on it.
     */
    @NonNull
    public static RowPlay1Binding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, because with attachToRoot true it would hand back the
        // parent, not the row, and bind would search the wrong tree. The parent is passed only so
        // the row's root layout attributes get layout params.
        View root = inflater.inflate(R.layout.row_play_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView has to be a MaterialCardView; otherwise the cast fails with ClassCastException even
     * when every child is present.
     */
    @NonNull
    public static RowPlay1Binding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id for the error below.
        int id;
        // Lookups run alphabetically by id, arrow through waveHeader, so with both minutes and
        // obs2 absent the error names minutes.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.content_icon;
            RelativeLayout contentIcon = ViewBindings.findChildViewById(rootView, id);
            if (contentIcon == null) {
                break missingId;
            }

            id = R.id.icon_item;
            ImageView iconItem = ViewBindings.findChildViewById(rootView, id);
            if (iconItem == null) {
                break missingId;
            }

            id = R.id.lateral;
            RelativeLayout lateral = ViewBindings.findChildViewById(rootView, id);
            if (lateral == null) {
                break missingId;
            }

            id = R.id.minutes;
            TextView minutes = ViewBindings.findChildViewById(rootView, id);
            if (minutes == null) {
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

            id = R.id.spin_kit;
            SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
            if (spinKit == null) {
                break missingId;
            }

            id = R.id.super_content;
            RelativeLayout superContent = ViewBindings.findChildViewById(rootView, id);
            if (superContent == null) {
                break missingId;
            }

            id = R.id.waveHeader;
            MultiWaveHeader waveHeader = ViewBindings.findChildViewById(rootView, id);
            if (waveHeader == null) {
                break missingId;
            }

            return new RowPlay1Binding((MaterialCardView) rootView, arrow, contentIcon, iconItem,
                    lateral, minutes, name, obs, obs2, spinKit, superContent, waveHeader);
        }
        // For example, a row without obs2 fails with "Missing required view with ID:
        // com.lorrolio.apps.igub2:id/obs2".
        String missingId = rootView.getResources().getResourceName(id);
        // The exception makes a layout that lacks a required view fail at bind time, not later at
        // the first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
