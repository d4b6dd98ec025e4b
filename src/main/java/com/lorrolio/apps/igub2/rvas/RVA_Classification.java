/*
 * Adapter that shows a ranked list of Classification rows, each with position, alias, formatted
 * points, an avatar loaded with Glide and a medal tint for the first three places. The list passed
 * to the constructor is kept and changed in place by update, clear, addElemento and setElemento,
 * each of which sends the matching RecyclerView change notice so only affected rows rebind.
 * onBindViewHolder picks the row highlight and avatar style from the item's "me" and "stealth"
 * strings and the "id_stealth" preference, and clicks are forwarded to the listener with the row's
 * current adapter position.
 */
package com.lorrolio.apps.igub2.rvas;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Classification;
import com.lorrolio.apps.igub2.ui.MyCircleTransform;
import com.lorrolio.apps.igub2.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Classification}
 */
public class RVA_Classification extends RecyclerView.Adapter<RVA_Classification.ViewHolder> {

    private static final String TAG = "RVA_Classification";

    /**
     * Default shared preferences, read in onBindViewHolder on each bind so a changed "id_stealth"
     * value affects rows bound afterwards.
     */
    SharedPreferences preferences;
    private boolean isStealth;

    private final ArrayList<Classification> mValues;
    private final OnListFragmentInteractionListener mListener;

    /**
     * The given list is kept, not copied, so later changes made through this adapter also show up
     * in the caller's list.
     */
    public RVA_Classification(ArrayList<Classification> datos, OnListFragmentInteractionListener listener) {
        mValues = datos;
        mListener = listener;
        preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        isStealth = preferences.getBoolean("id_stealth", false);
    }

    public void update(ArrayList<Classification> data) {
        // The old size is the start of the inserted range: with 10 rows and 5 new items, rows 10
        // to 14 are reported as inserted.
        int curSize = getItemCount();
        mValues.addAll(data);
        notifyItemRangeInserted(curSize, data.size());
        Log.e(TAG,"Updated");
    }

    public void clear() {
        // The size is taken before clearing, because getItemCount returns 0 afterwards and the
        // removed range would be empty.
        int curSize = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, curSize);
        Log.e(TAG,"Cleared");
    }

    public void addElemento(Classification elemento){
        mValues.add(0, elemento);
        notifyItemInserted(0);
        // Every row after the new first one is rebound because medals and alternating row colours
        // depend on position: with 3 rows, adding one reports position 0 inserted and rows 1 to 3
        // changed.
        notifyItemRangeChanged(1,getItemCount()-1);
    }

    public void setElemento(int pos, Classification elemento){
        // Replaces in place, so pos must be an existing index, or the list's set call throws
        // before any notice is sent.
        mValues.set(pos, elemento);
        notifyItemChanged(pos);
    }

    @NonNull
    @Override
    public RVA_Classification.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_classification, parent, false);
        return new RVA_Classification.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        /**
         * Seteo de variables
         */
        holder.mB.setBackgroundColor(Utils.getGreen2RedColor(holder.getBindingAdapterPosition(), getItemCount()));
        holder.p.setText(holder.mItem.position);
        holder.mNameView.setText(holder.mItem.alias);
        // When the integer resource mode_snapshots is 1, 999 is added to the points before
        // formatting, so "1500" shows as 2499 grouped for the default locale (for example
        // "2,499"); a non-numeric points string throws NumberFormatException while binding.
        if(holder.mObsView.getResources().getInteger(R.integer.mode_snapshots) == 1)
            holder.mObsView.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(holder.mItem.points) + 999));
        else
            holder.mObsView.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.valueOf(holder.mItem.points)));

        // A row whose "me" value is "1" gets the colorPrimaryLight1 tint and a round avatar; every
        // other row gets bg_row_1 and the stealth rules below.
        if(holder.mItem.me.equals("1")){
            holder.mView.getBackground().setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.colorPrimaryLight1), PorterDuff.Mode.SRC_ATOP);

            RequestOptions requestOptions;

            // With no avatar URL, a fixed remote default image is loaded instead, without an error
            // drawable.
            if(!TextUtils.isEmpty(holder.mItem.avatar)) {
                requestOptions = new RequestOptions().transform(new MyCircleTransform()).error(R.drawable.avatar).circleCrop();

                Glide.with(holder.mAvatar.getContext())
                        .load(holder.mItem.avatar)
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .apply(requestOptions)
                        .into(holder.mAvatar);
            }
            else {
                requestOptions = new RequestOptions().transform(new MyCircleTransform());

                Glide.with(holder.mAvatar.getContext())
                        .load(Uri.parse("https://app-host.example/cms/resources/images/avatar.png"))
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .apply(requestOptions)
                        .into(holder.mAvatar);
            }
        }
        else {
            holder.mView.getBackground().setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.bg_row_1), PorterDuff.Mode.SRC_ATOP);

            RequestOptions requestOptions;
            if (!TextUtils.isEmpty(holder.mItem.avatar)) {

                // The circle crop is dropped when the item is marked stealth or the "id_stealth"
                // preference is on; either way R.drawable.avatar is shown if the load fails.
                requestOptions = holder.mItem.stealth.equals("1") || preferences.getBoolean("id_stealth", false)?
                        new RequestOptions().error(R.drawable.avatar) :
                        new RequestOptions().transform(new MyCircleTransform()).error(R.drawable.avatar).circleCrop();

                    Glide.with(holder.mAvatar.getContext())
                            .load(holder.mItem.avatar)
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>() {
                                // Both callbacks return false, which leaves Glide to put the
                                // result or error drawable into the ImageView as usual.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.mAvatar);

            }
            else {
                    // Same choice of options as the branch with an avatar URL, applied to the
                    // default image.
                    requestOptions = holder.mItem.stealth.equals("1") || preferences.getBoolean("id_stealth", false) ?
                            new RequestOptions().error(R.drawable.avatar) :
                            new RequestOptions().transform(new MyCircleTransform()).error(R.drawable.avatar).circleCrop();

                    Glide.with(holder.mAvatar.getContext())
                            .load(Uri.parse("https://app-host.example/cms/resources/images/avatar.png"))
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Runs after the default image is ready, passing the item's
                                    // stealth flag to Utils.setBW for this avatar view.
                                    Utils.setBW(holder.mAvatar, holder.mItem.stealth.equals("1"));
                                    return false;
                                }
                            })
                            .into(holder.mAvatar);
            }
        }

        // Places 0, 1 and 2 get gold, silver and bronze tints; the else branch must hide the medal
        // again because a recycled holder may still show one from an earlier bind.
        if(position == 0) {
            holder.mMedal.setColorFilter(ContextCompat.getColor(holder.mMedal.getContext(), R.color.gold));
            holder.mMedal.setVisibility(View.VISIBLE);
        }
        else if(position == 1) {
            holder.mMedal.setColorFilter(ContextCompat.getColor(holder.mMedal.getContext(), R.color.silver));
            holder.mMedal.setVisibility(View.VISIBLE);
        }
        else if(position == 2) {
            holder.mMedal.setColorFilter(ContextCompat.getColor(holder.mMedal.getContext(), R.color.bronze));
            holder.mMedal.setVisibility(View.VISIBLE);
        }
        else
            holder.mMedal.setVisibility(View.INVISIBLE);


        // Even positions use row_1_color and odd ones row_2_color for the lateral strip.
        if(position%2 == 0)
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mB.getContext(), R.color.row_1_color));
        else
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mB.getContext(), R.color.row_2_color));

        /**
         * Event Handlers
         */
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // The position is read when the click happens, so it reflects inserts made after
                // this row was bound; the item is the one stored at bind time.
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so a null list gives an empty view instead of an
        // exception here.
        if (mValues == null || mValues.size() == 0) return 0;
        return mValues.size();
    }

    /**
     * Caches the row's child views once per inflated row so binding does not search the layout
     * each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mAvatar;
        public final TextView p;
        public final ImageView mMedal;
        public final TextView mCreatedView;
        public final TextView mNameView;
        public final TextView mObsView;
        public final RelativeLayout mB;

        public Classification mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mB = view.findViewById(R.id.lateral);

            mAvatar = view.findViewById(R.id.avatar);
            p = view.findViewById(R.id.p);
            mMedal = view.findViewById(R.id.medal);
            mCreatedView = view.findViewById(R.id.created_at);
            mNameView = (TextView) view.findViewById(R.id.name);
            mObsView = (TextView) view.findViewById(R.id.obs);
        }
    }

    /**
     * Implemented by the host to receive the clicked Classification and its adapter position.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Classification item, int position);
    }
}
