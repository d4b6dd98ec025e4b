/*
 * Shows test options in a list whose rows take one of two layouts: a plain row when the option has
 * no icon, or a row with title, description and an image that Glide loads from the icon string
 * parsed as a Uri. The adapter holds the list it is given and changes it in place through update,
 * clear, addElemento and setElemento, each followed by the matching RecyclerView notification.
 * Backgrounds alternate by position parity, and a selected option gets the translucent blue
 * instead. A tap passes the option, its current position and the constructor's type to the
 * listener.
 */
package com.lorrolio.apps.igub2.rvas;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.TestOptions;

import java.util.ArrayList;

public class RVA_TestOptions extends RecyclerView.Adapter<RVA_TestOptions.ViewHolder> {
    /**
     * The caller's list itself, not a copy, so update, clear and the element methods change that
     * list too.
     */
    private final ArrayList<TestOptions.Option> mValues;
    private final OnListFragmentInteractionListener mListener;
    /**
     * Fixed at construction and passed unchanged as the third listener argument on each tap.
     */
    private int type;
    private static final String TAG = "RVA_TestOpt";

    public RVA_TestOptions(ArrayList<TestOptions.Option> items, OnListFragmentInteractionListener mListener, int type) {
        mValues = items;
        this.mListener = mListener;
        this.type = type;
    }

    public void update(ArrayList<TestOptions.Option> newitems) {
        // The count must be read before addAll: with 3 items and 2 new ones, the new rows are
        // reported as inserted at positions 3 and 4.
        int olditems = getItemCount();
        mValues.addAll(newitems);
        notifyItemRangeInserted(olditems, newitems.size());
        Log.e(TAG, "Updated");

    }

    public void clear() {
        // Read before clearing, since getItemCount returns 0 afterwards and the removal would then
        // cover no rows.
        int olditems = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, olditems);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(TestOptions.Option elemento) {
        mValues.add(0, elemento);
        notifyItemInserted(0);
        // Every older row moves down one place and flips parity, so each one needs a rebind for
        // its alternating background; with 5 items after the insert this covers positions 1 to 4.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public void setElemento(int pos, TestOptions.Option elemento) {
        // pos must be a valid index in the list, otherwise ArrayList.set throws.
        mValues.set(pos, elemento);
        notifyItemChanged(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 from getItemViewType means the option has no icon.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_test_option_noicon, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_test_option, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null and empty icon strings both count as no icon, since TextUtils.isEmpty accepts null.
        if (TextUtils.isEmpty(mValues.get(position).getIcon()))
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // Alternating colored rows
        if (position % 2 == 0) {
            // Selection takes precedence over parity: unselected even rows use bg_row_2 and
            // unselected odd rows use bg_row_1.
            if (holder.mItem.isSelected())
                holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.transparent_blue));
            else
                holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.bg_row_2));
        } else {
            if (holder.mItem.isSelected())
                holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.transparent_blue));
            else
                holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.bg_row_1));
        }
        // The layout was chosen from the icon, but this branch depends on the description: an icon
        // row with no description hides both the description and the image, and no load is
        // started.
        if (getItemViewType(holder.getBindingAdapterPosition()) == 1) {
            holder.title.setText(mValues.get(position).getText());
            if (TextUtils.isEmpty(holder.mItem.getDesc())) {
                holder.desc.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);

            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(holder.mItem.getDesc());
                holder.img.setVisibility(View.VISIBLE);
                // On a failed load Glide shows the avatar drawable in place of the icon.
                RequestOptions requestOptions = new RequestOptions().error(R.drawable.avatar);

                // The icon string is parsed as a Uri and faded in over 500 ms.
                Glide.with(holder.img).load(Uri.parse(holder.mItem.getIcon()))
                        .transition(DrawableTransitionOptions.withCrossFade(500)).apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false in both callbacks leaves Glide to put the
                                // drawable or the error image on the view itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.img);
            }
        } else {
            // Rows without an icon show the option's text in the desc view, not in title.
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(holder.mItem.getText());
        }

        // The position is read at tap time from the holder, so it follows later inserts without a
        // rebind; mItem is the option from the last bind.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition(), type);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives 0 when the list is null or empty, otherwise its size.
        return !(null == mValues || mValues.size() == 0) ? mValues.size() : 0;
    }

    public interface OnListFragmentInteractionListener {
        /**
         * Arguments are the tapped option, its adapter position and the type given to the
         * constructor.
         */
        void onListFragmentInteraction(TestOptions.Option item, int pos, int from);
    }

    /**
     * Caches the row's views for both layouts; findViewById leaves a field null for any id that a
     * layout does not contain.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title, desc;
        public final ImageView img;
        /**
         * Set on every bind and read by the click listener.
         */
        public TestOptions.Option mItem;
        public final RelativeLayout black_layout;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            black_layout = view.findViewById(R.id.black_layout);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
            img = view.findViewById(R.id.img);
        }
    }
}
