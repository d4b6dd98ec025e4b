/*
 * Binds a list of Module objects to rows of the row_menu layout in a RecyclerView. Each row's
 * title, image, lock overlay and expiry banner are drawn from the module's type, enabled,
 * expired_at and offer fields. The adapter holds the caller's list by reference, so update, clear,
 * addElemento and setElemento change that same list and then send the matching notify call that
 * makes RecyclerView rebind. onBindViewHolder first resets the lock, gradient, offer and banner
 * views, then takes one of two paths: a check on the value stored in Paper under
 * reviewing_version, or a switch on type. Taps go to the listener with the item, its current
 * position and the image view.
 */
package com.lorrolio.apps.igub2.rvas;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appolica.flubber.Flubber;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Module;
import com.lorrolio.apps.igub2.utils.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RVA_ModuleMenu extends RecyclerView.Adapter<RVA_ModuleMenu.ViewHolder> {
    private static final String TAG = "RVA_ModuleMenu";
    private final OnListFragmentInteractionListener mListener;
    private final ArrayList<Module> mValues;
    /**
     * Shared by every Glide load in this adapter: centre-crop, and PREFER_RGB_565 asks Glide to
     * decode with the 16-bit format where it can, which takes half the bitmap memory of ARGB_8888.
     */
    RequestOptions options = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565);

    /**
     * Keeps the given list itself rather than a copy, so edits through this adapter are seen by
     * the caller and the reverse; edits made outside still need a notify call.
     */
    public RVA_ModuleMenu(ArrayList<Module> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored, and getItemViewType always returns 1, so every row inflates
        // row_menu and all holders share one recycling pool; attachToRoot is false because
        // RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu, parent, false));


    }

    public void update(ArrayList<Module> array) {
        // The old count is read before addAll so the inserted range starts at the first new row:
        // with 5 rows and 3 new ones the call is notifyItemRangeInserted(5, 3).
        int old_last = getItemCount();
        mValues.addAll(array);
        notifyItemRangeInserted(old_last, array.size());
        Log.e(TAG, "Updated");
    }

    public void clear() {
        // The count must be taken before clear(), otherwise the removed range would be empty; 6
        // rows give notifyItemRangeRemoved(0, 6).
        int old_count = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, old_count);
        Log.e(TAG, "Cleared");

    }

    public void addElemento(Module item) {
        mValues.add(0, item);
        notifyItemInserted(0);
        // Every row below the new top item moved down one place and is rebound here: with 4 rows
        // before, the list holds 5 and notifyItemRangeChanged(1, 4) covers rows 1 to 4.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    /**
     * Replaces the row in place and redraws only that position; pos must be in 0..size-1 or
     * ArrayList.set throws IndexOutOfBoundsException.
     */
    public void setElemento(int pos, Module item) {
        mValues.set(pos, item);
        notifyItemChanged(pos);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The item is stored on the holder, where the click listener and every branch below read
        // it.
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // Holders are recycled, so the lock icon, gradient, offer icon and expiry banner left
        // visible by an earlier row are hidden first, and each branch turns on only what its item
        // needs; the gradient uses INVISIBLE, which keeps its space, while the others collapse
        // with GONE.
        holder.mImageLocked.setVisibility(View.GONE);
        holder.mLockedGradient.setVisibility(View.INVISIBLE);
        holder.mImageOffer.setVisibility(View.GONE);
        holder.mCC.setVisibility(View.GONE);


        // holder.mItem and the position are read when the tap happens, not at bind time, so a tap
        // after a later rebind reports the item shown then; a null listener makes taps do nothing.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition(), holder.mImageView);
            }
        });


        // When the string stored under reviewing_version equals the literal shown, the type switch
        // is skipped and every row gets its title, its image and setBW(false) with no lock
        // overlay.
        if (Paper.book().read("reviewing_version").equals("1.1.6")) {

            holder.mTitle.setText(holder.mItem.title);
            // An empty or null image clears the ImageView with resource 0, so a recycled holder
            // does not keep the previous row's picture.
            if (!TextUtils.isEmpty(holder.mItem.getImage())) {
                Glide.with(holder.mImageView.getContext())
                        .load(holder.mItem.getImage())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .apply(options)
                        .into(holder.mImageView);
            } else {
                holder.mImageLocked.setVisibility(View.GONE);
                holder.mLockedGradient.setVisibility(View.GONE);
                holder.mImageView.setImageResource(0);
            }
            Utils.setBW(holder.mImageView, false);

        } else {
            // Types 0, 1 and 2 each have a branch; any other type only gets the reset above, with
            // no title or image set.
            switch (holder.mItem.type) {
                // Type 0 has no lock path: image shown, setBW(false) and the enabled view hidden.
                case 0: {
                    holder.mTitle.setText(holder.mItem.title);
                    if (!TextUtils.isEmpty(holder.mItem.getImage())) {
                        Glide.with(holder.mImageView.getContext())
                                .load(holder.mItem.getImage())
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .apply(options)
                                .into(holder.mImageView);
                    } else {
                        holder.mImageLocked.setVisibility(View.GONE);
                        holder.mLockedGradient.setVisibility(View.GONE);
                        holder.mImageView.setImageResource(0);
                    }
                    Utils.setBW(holder.mImageView, false);
                    holder.enabled.setVisibility(View.INVISIBLE);
                    break;
                }
                // Type 2 turns on the lock icon, gradient and enabled view and calls setBW(true)
                // only when enabled is 0.
                case 2: {
                    holder.mTitle.setText(holder.mItem.title);
                    if (!TextUtils.isEmpty(holder.mItem.getImage())) {
                        Glide.with(holder.mImageView.getContext())
                                .load(holder.mItem.getImage())
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .apply(options)
                                .into(holder.mImageView);
                    } else {
                        holder.mImageLocked.setVisibility(View.GONE);
                        holder.mLockedGradient.setVisibility(View.GONE);
                        holder.mImageView.setImageResource(0);
                        Utils.setBW(holder.mImageView, false);
                        holder.enabled.setVisibility(View.INVISIBLE);
                    }

                    if (holder.mItem.enabled == 0) {
                        holder.mImageLocked.setVisibility(View.VISIBLE);
                        holder.mLockedGradient.setVisibility(View.VISIBLE);
                        Utils.setBW(holder.mImageView, true);
                        holder.enabled.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Type 1 counts as unlocked only when enabled is 1 and expired_at is not negative;
                // every other combination takes the locked else below.
                case 1: {
                    holder.mTitle.setText(holder.mItem.title);
                    if (!TextUtils.isEmpty(holder.mItem.getImage())) {
                        Glide.with(holder.mImageView.getContext())
                                .load(holder.mItem.getImage())
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .apply(options)
                                .into(holder.mImageView);
                    } else {
                        holder.mImageLocked.setVisibility(View.GONE);
                        holder.mLockedGradient.setVisibility(View.GONE);
                        holder.mImageView.setImageResource(0);
                    }


                    if (holder.mItem.enabled == 1 && holder.mItem.getExpired_at() >= 0) {

                        Log.e(TAG, holder.mItem.title + ": " + Utils.format_2.format(holder.mItem.getExpired_at()));


                        // Both spans come from the same difference, are made positive by Math.abs
                        // and are truncated toward zero by toDays/toHours. Example: an expiry 36
                        // hours ahead gives days 1 and hours 36, so the days text shows 1; an
                        // expiry 10 hours ago gives days 0 and hours 10, so the hours text shows
                        // 10.
                        long days = Math.abs(TimeUnit.MILLISECONDS.toDays(holder.mItem.getExpired_at() - System.currentTimeMillis()));
                        long hours = Math.abs(TimeUnit.MILLISECONDS.toHours(holder.mItem.getExpired_at() - System.currentTimeMillis()));


                        // Within 7 days the banner mCC becomes visible, and 24 hours or less picks
                        // caduca_hora with the hour count, otherwise caduca_dias with the day
                        // count; beyond 7 days no banner is shown.
                        if (days <= 7) {
                            holder.mCC.setVisibility(View.VISIBLE);
                            if (hours <= 24) {
                                holder.mTitle2.setText(String.format(Locale.getDefault(), holder.mTitle2.getContext().getString(R.string.caduca_hora), String.valueOf(hours)));

                            } else {
                                holder.mTitle2.setText(String.format(Locale.getDefault(), holder.mTitle2.getContext().getString(R.string.caduca_dias), String.valueOf(days)));

                            }

                            // For unlocked rows the offer icon only appears inside the 7-day
                            // window; Flubber builds a one-second FLASH animation on it with
                            // autoStart(true).
                            if (holder.mItem.offer == 1) {
                                holder.mImageOffer.setVisibility(View.VISIBLE);
                                Flubber.with()
                                        .animation(Flubber.AnimationPreset.FLASH)
                                        .interpolator(Flubber.Curve.BZR_EASE_IN)   // Use custom bezier curve for the animation
                                        .duration(1000)                         // Last for 1000 milliseconds(1 second)
                                        .autoStart(true)
                                        .createFor(holder.mImageOffer)
                                ;
                            }


                        }

                        // Reached for every unlocked type-1 row, inside or outside the 7-day
                        // window.
                        Utils.setBW(holder.mImageView, false);
                        holder.enabled.setVisibility(View.INVISIBLE);
                    } else {
                        // Locked type-1 rows show the lock icon, gradient and enabled view, and
                        // still show the animated offer icon when offer is 1.
                        holder.mImageLocked.setVisibility(View.VISIBLE);
                        holder.mLockedGradient.setVisibility(View.VISIBLE);
                        Utils.setBW(holder.mImageView, true);
                        holder.enabled.setVisibility(View.VISIBLE);

                        if (holder.mItem.offer == 1) {
                            holder.mImageOffer.setVisibility(View.VISIBLE);
                            Flubber.with()
                                    .animation(Flubber.AnimationPreset.FLASH)
                                    .interpolator(Flubber.Curve.BZR_EASE_IN)   // Use custom bezier curve for the animation
                                    .duration(1000)                         // Last for 1000 milliseconds(1 second)
                                    .autoStart(true)
                                    .createFor(holder.mImageOffer)
                            ;
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        return (mValues != null && mValues.size() > 0) ? mValues.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // One view type for every position.
        return 1;

    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Module item, int position, View view);

    }

    /**
     * Looks up the row's views once per inflated row so binds do not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImageView;
        public final RelativeLayout mImageLocked;
        public final ImageView mImageOffer;
        public final TextView mTitle;
        public final TextView mTitle2;
        public final RelativeLayout mCC;
        public final RelativeLayout mLockedGradient;
        public final View enabled;
        public final RelativeLayout mBlackContentView;
        public Module mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            enabled = view.findViewById(R.id.enabled);
            mImageView = view.findViewById(R.id.image);
            mImageLocked = view.findViewById(R.id.locked);
            mImageOffer = view.findViewById(R.id.icon_offer);
            mBlackContentView = view.findViewById(R.id.black_content);
            mLockedGradient = view.findViewById(R.id.locked_gradient);

            // The image, enabled view, black content and gradient each get a third of
            // App.getTotal_height(), truncated: 2000 gives (int) 666.67 = 666. This runs once per
            // holder, so a later change to that height only reaches newly created holders.
            mImageView.getLayoutParams().height = (int) (App.getTotal_height() / 3.0F);
            enabled.getLayoutParams().height = (int) (App.getTotal_height() / 3.0F);
            mBlackContentView.getLayoutParams().height = (int) (App.getTotal_height() / 3.0F);
            mLockedGradient.getLayoutParams().height = (int) (App.getTotal_height() / 3.0F);

            mTitle = view.findViewById(R.id.title);
            mTitle2 = view.findViewById(R.id.title_2);
            mCC = view.findViewById(R.id.content_cad);

        }


    }
}
