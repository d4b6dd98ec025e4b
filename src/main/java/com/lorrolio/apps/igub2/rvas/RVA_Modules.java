/*
 * Binds Module objects to rows of row_module_1 in a RecyclerView. Each row shows the upper-case
 * title, a circle-cropped icon and a status line coloured by price and by how near expired_at is.
 * Rows alternate two colour schemes by position parity, and the view type follows the same parity.
 * The list passed in is kept by reference, and update, clear, addElemento and setElemento edit it
 * and send the matching notify call. Whether a row is enabled depends on price and beta, and taps
 * go to the listener with the item and its position.
 */
package com.lorrolio.apps.igub2.rvas;

import android.graphics.PorterDuff;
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Module;
import com.lorrolio.apps.igub2.ui.MyCircleTransform;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RVA_Modules extends RecyclerView.Adapter<RVA_Modules.ViewHolder> {
    private static final String TAG = "RVA_Modules";
    private final OnListFragmentInteractionListener mListener;
    /**
     * The caller's list itself; edits through this adapter are visible to the caller.
     */
    private final ArrayList<Module> mValues;

    public RVA_Modules(ArrayList<Module> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void update(ArrayList<Module> array) {
        // Old count read before addAll so the inserted range starts at the first new row: 8 rows
        // plus 2 gives notifyItemRangeInserted(8, 2).
        int old_last = getItemCount();
        mValues.addAll(array);
        notifyItemRangeInserted(old_last, array.size());
        Log.e(TAG, "Updated");
    }

    public void clear() {
        // Count taken before clearing so the removed range covers every old row.
        int old_count = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, old_count);
        Log.e(TAG, "Cleared");

    }

    public void addElemento(Module item) {
        mValues.add(0, item);
        notifyItemInserted(0);
        // Rows below the new top item shift by one and their parity flips, so they are rebound to
        // swap colours: 4 rows before gives notifyItemRangeChanged(1, 4).
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public void setElemento(int pos, Module item) {
        mValues.set(pos, item);
        notifyItemChanged(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types inflate the same layout; the type only splits recycled holders into even
        // and odd pools.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_module_1, parent, false));

    }

    @Override
    public int getItemViewType(int position) {

        // Even rows get type 0, odd rows type 1.
        return position % 2;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = mValues.get(position);
        // Even rows tint the circle with row_2_color over a row_1_color side strip, odd rows the
        // reverse; SRC_ATOP paints the colour only where the circle drawable is opaque.
        if (position % 2 == 0) {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color));
        } else {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color));
        }

        holder.mNameView.setText(mValues.get(position).title.toUpperCase(Locale.getDefault()));


        // Only the exact string "0" marks a normal module, drawn with circle_1, the normal_module
        // text, no arrow and the row disabled and not clickable; any other string, such as "0.00",
        // takes the paid path.
        if (holder.mItem.price.equals("0")) {
            holder.mCircleView.setBackgroundResource(R.drawable.circle_1);
            holder.mObsView.setText(holder.mObsView.getContext().getString(R.string.normal_module));
            holder.mObsView.setTextColor(ContextCompat.getColor(holder.mObsView.getContext(), R.color.colorTextSecondary));
            holder.mArrow.setVisibility(View.INVISIBLE);
            holder.mView.setEnabled(false);
            holder.mView.setClickable(false);
        } else {


            // Math.abs treats past and future expiries alike and toDays truncates, so an expiry 7
            // days 23 hours away gives 7 and is red, while 8 days away is green; red formats the
            // date with Utils.format_2 and green with Utils.format_3 inside off_module.
            long days = Math.abs(TimeUnit.MILLISECONDS.toDays(holder.mItem.getExpired_at() - System.currentTimeMillis()));
            if (days <= 7) {
                holder.mCircleView.setBackgroundResource(R.drawable.circle_red);
                holder.mObsView.setTextColor(ContextCompat.getColor(holder.mObsView.getContext(), R.color.red));
                holder.mObsView.setText(String.format(Locale.getDefault(), holder.mObsView.getContext().getString(R.string.off_module), Utils.format_2.format(holder.mItem.getExpired_at())));
            } else {
                holder.mCircleView.setBackgroundResource(R.drawable.circle_green);
                holder.mObsView.setTextColor(ContextCompat.getColor(holder.mObsView.getContext(), R.color.green));
                holder.mObsView.setText(String.format(Locale.getDefault(), holder.mObsView.getContext().getString(R.string.off_module), Utils.format_3.format(holder.mItem.getExpired_at())));
            }


            // Paid modules get the arrow and an enabled row only when beta is 0; any other beta
            // hides the arrow and disables the row.
            if (holder.mItem.beta == 0) {
                holder.mArrow.setVisibility(View.VISIBLE);
                holder.mView.setEnabled(true);
                holder.mView.setClickable(true);
            } else {
                holder.mArrow.setVisibility(View.INVISIBLE);
                holder.mView.setEnabled(false);
                holder.mView.setClickable(false);
            }
        }


        // mItem and the position are read when the tap happens, so the listener gets what the
        // holder shows then.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition());
            }
        });


        // A new RequestOptions with MyCircleTransform is built on each bind, and the icon loads
        // with a 500 ms cross-fade.
        RequestOptions options = new RequestOptions().transform(new MyCircleTransform());
        Glide.with(holder.mLetterView.getContext())
                .load(holder.mItem.getIcon())
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(options)
                .into(holder.mLetterView);


    }

    @Override
    public int getItemCount() {
        // 0 for a null or empty list.
        return (mValues == null || mValues.size() == 0) ? 0 : mValues.size();
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Module item, int position);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RelativeLayout mB;
        public final ImageView mLetterView;
        public final RelativeLayout mCircleView;
        public final ImageView mArrow;
        public final TextView mCreatedView;
        public final TextView mNameView;
        public final TextView mObsView;
        public final TextView mGradeView;
        public Module mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mB = view.findViewById(R.id.lateral);

            mLetterView = view.findViewById(R.id.icon_item);
            mCircleView = view.findViewById(R.id.content_icon);
            mArrow = view.findViewById(R.id.arrow);
            // The arrow tint is the same on every row, so it is set once per holder rather than on
            // each bind.
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));


            mCreatedView = view.findViewById(R.id.created_at);
            mNameView = view.findViewById(R.id.name);
            mObsView = view.findViewById(R.id.obs);
            mGradeView = view.findViewById(R.id.grade);
        }


    }
}
