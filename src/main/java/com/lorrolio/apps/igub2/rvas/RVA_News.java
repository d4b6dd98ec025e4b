/*
 * Binds New items to rows of row_news_1 in a RecyclerView: title, text and a date string from
 * Utils.MyDate.getDate, with an alternating two-colour scheme by position parity that the view
 * type follows too. The caller's list is kept by reference and changed in place by update, clear,
 * addElemento and setElemento, each followed by its notify call. Taps go to the listener with the
 * item and its position at tap time.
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

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.New;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.ArrayList;

public class RVA_News extends RecyclerView.Adapter<RVA_News.ViewHolder> {
    private static final String TAG = "RVA_News";
    private final OnListFragmentInteractionListener mListener;
    private final ArrayList<New> mValues;

    public RVA_News(ArrayList<New> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void update(ArrayList<New> array) {
        // Count read before addAll: 3 rows plus 4 new gives notifyItemRangeInserted(3, 4).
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

    public void addElemento(New item) {
        mValues.add(0, item);
        notifyItemInserted(0);
        // Shifted rows change parity and so colours, so they are rebound: 2 rows before gives
        // notifyItemRangeChanged(1, 2).
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public void setElemento(int pos, New item) {
        // pos must be within 0..size-1 or ArrayList.set throws IndexOutOfBoundsException.
        mValues.set(pos, item);
        notifyItemChanged(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // viewType is not used; both parities inflate row_news_1.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news_1, parent, false));


    }

    @Override
    public int getItemViewType(int position) {

        // The parity split keeps even-row and odd-row holders in separate recycling pools.
        return position % 2;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = mValues.get(position);
        // Even rows tint the circle row_2_color with a row_1_color strip and odd rows swap them,
        // so neighbouring rows always differ.
        if (position % 2 == 0) {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color));
        } else {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color));
        }


        holder.mNameView.setText(mValues.get(position).title);
        holder.mObsView.setText(mValues.get(position).text);

        // The date text is whatever Utils.MyDate.getDate returns for the item's date field.
        holder.mCreatedView.setText(Utils.MyDate.getDate(holder.mItem.date));

        // A null listener makes the tap do nothing.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition());

            }
        });


    }

    @Override
    public int getItemCount() {
        // 0 for a null or empty list.
        return (mValues == null || mValues.size() == 0) ? 0 : mValues.size();
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(New item, int position);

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
        public New mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mB = view.findViewById(R.id.lateral);
            mLetterView = view.findViewById(R.id.icon_item);
            mCircleView = view.findViewById(R.id.content_icon);
            mArrow = view.findViewById(R.id.arrow);
            mCreatedView = view.findViewById(R.id.created_at);
            mNameView = view.findViewById(R.id.name);
            mObsView = view.findViewById(R.id.obs);

            // Tints that are the same on every row are applied once per holder: the icon white,
            // the arrow gray_light.
            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.gray_light));

        }


    }
}
