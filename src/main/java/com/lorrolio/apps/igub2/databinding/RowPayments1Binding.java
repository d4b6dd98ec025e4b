/*
 * Wraps one inflated row_payments_1 view tree in an object whose public fields point at eight of
 * its descendants, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind, which finds each required id under the root and only then calls the private constructor. A
 * lookup that fails throws instead of returning a partly filled binding, and every field is final
 * and set once, so a binding stays tied to the tree it was built from.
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

import com.google.android.material.card.MaterialCardView;
import com.lorrolio.apps.igub2.R;

/**
 * View binding for the row_payments_1 layout.
 * <p>
 * Provides direct references to the views of that layout.
 */
public final class RowPayments1Binding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Each public field holds the descendant whose id is the field name in snake case: arrow maps
     * to arrow, contentIcon to content_icon and superContent to super_content.
     */
    @NonNull
    public final ImageView arrow;

    @NonNull
    public final RelativeLayout contentIcon;

    @NonNull
    public final ImageView iconItem;

    @NonNull
    public final RelativeLayout lateral;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView obs;

    @NonNull
    public final TextView price;

    @NonNull
    public final RelativeLayout superContent;

    /**
     * Private, so instances come only from bind, after every lookup has returned a non-null view.
     */
    private RowPayments1Binding(@NonNull MaterialCardView rootView, @NonNull ImageView arrow,
                                @NonNull RelativeLayout contentIcon, @NonNull ImageView iconItem,
                                @NonNull RelativeLayout lateral, @NonNull TextView name,
                                @NonNull TextView obs, @NonNull TextView price,
                                @NonNull RelativeLayout superContent) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.contentIcon = contentIcon;
        this.iconItem = iconItem;
        this.lateral = lateral;
        this.name = name;
        this.obs = obs;
        this.price = price;
        this.superContent = superContent;
    }

    /**
     * Narrows the View that ViewBinding.getRoot declares to MaterialCardView, the type bind casts
     * the root to.
     */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no parent to build layout params from, so layout_
     * attributes on the root element of the XML are ignored.
     */
    @NonNull
    public static RowPayments1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent, since the parent is then
     * dereferenced.
     */
    @NonNull
    public static RowPayments1Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because an attaching inflate returns the parent rather
        // than the new row, and bind needs the row; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.row_payments_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a MaterialCardView, or the cast at the end throws
     * ClassCastException after all lookups pass.
     */
    @NonNull
    public static RowPayments1Binding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id for the error below.
        int id;
        // Ids are tried in alphabetical order, so when several are missing only the first of them
        // is reported, such as content_icon before price.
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

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.super_content;
            RelativeLayout superContent = ViewBindings.findChildViewById(rootView, id);
            if (superContent == null) {
                break missingId;
            }

            return new RowPayments1Binding((MaterialCardView) rootView, arrow, contentIcon, iconItem,
                    lateral, name, obs, price, superContent);
        }
        // The name has the form package:type/entry, so a missing arrow gives "Missing required
        // view with ID: com.lorrolio.apps.igub2:id/arrow".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing NullPointerException rather than returning null keeps the @NonNull contract of
        // every field: a caller gets a complete binding or none.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
