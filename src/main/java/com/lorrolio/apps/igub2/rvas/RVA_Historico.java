/*
 * Shows past test results in a RecyclerView with alternating row colours, each row giving topic,
 * module, date and a colour-coded grade. The adapter keeps the list handed to its constructor and
 * changes it in place through update, clear, addElemento and setElemento, notifying RecyclerView
 * of the exact rows touched. Row clicks pass the bound Test and its current position to the
 * listener.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Test} and makes a call to the
 * specified {@link RVA_Historico.OnListFragmentInteractionListener}.
 */
public class RVA_Historico extends RecyclerView.Adapter<RVA_Historico.ViewHolder> {

    /**
     * This is the caller's list object, not a copy, so edits here are visible to the caller and
     * edits made by the caller show up here. Changes made from outside still need their own notify
     * call.
     */
    private final ArrayList<Test> mValues;
    private final OnListFragmentInteractionListener mListener;
    private static final String TAG = "RVA_Historico";

    public RVA_Historico(ArrayList<Test> items, OnListFragmentInteractionListener listener) {
        this.mValues = items;
        this.mListener = listener;
    }

    /**
     * The count is read before appending; for example, 10 rows plus 4 new ones gives
     * notifyItemRangeInserted(10, 4).
     */
    public void update(ArrayList<Test> newValues) {
        int lastPosition = getItemCount();
        mValues.addAll(newValues);
        notifyItemRangeInserted(lastPosition, newValues.size());
        Log.e(TAG, "Updated");
    }

    /**
     * The count taken before clearing is the removed range, so every previous row is removed.
     */
    public void clear() {
        int lastPosition = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, lastPosition);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(Test newElemen) {
        mValues.add(0, newElemen);
        notifyItemInserted(0);
        // Every shifted row changes parity and therefore colour; for example, with 4 rows before,
        // positions 1 to 4 are rebound.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public void setElemento(int position, Test newElemen) {
        mValues.set(position, newElemen);
        notifyItemChanged(position);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_historico_1, parent, false));

    }

    /**
     * Using parity as the view type keeps even and odd holders in separate recycle pools. Both
     * types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // Even rows pair a row_2 circle with a row_1 side bar, and odd rows the reverse.
        if (position % 2 == 0) {
            holder.mCircleView.getBackground().setColorFilter(
                    ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color),
                    PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(
                    ContextCompat.getColor(holder.mB.getContext(), R.color.row_1_color));
        } else {
            holder.mCircleView.getBackground().setColorFilter(
                    ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color),
                    PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(
                    ContextCompat.getColor(holder.mB.getContext(), R.color.row_2_color));
        }

        holder.mNameView.setText(holder.mItem.topic_title);
        holder.mObsView.setText(holder.mItem.module_title);
        holder.mCreatedView.setText(Utils.MyDate.getDate(holder.mItem.created_at));

        // grade must be a numeric string: parseFloat throws NumberFormatException otherwise, and
        // nothing here catches it. Whole values drop the decimals, so "7.0" shows as 7; other
        // values go through Utils.RoundDecimal with 1.
        float grade = Float.parseFloat(holder.mItem.grade);
        if (grade == Math.round(grade)) {
            holder.mGradeView.setText(String.valueOf((int) grade));
        } else {
            holder.mGradeView.setText(String.valueOf(Utils.RoundDecimal(grade, 1)));
        }

        //todo sustituir numeracion hardcodeada por variables
        if (grade < 5) {
            holder.mGradeView.setTextColor(
                    ContextCompat.getColor(holder.mGradeView.getContext(), R.color.red));
        } else if (grade < 8) {
            holder.mGradeView.setTextColor(
                    ContextCompat.getColor(holder.mGradeView.getContext(), R.color.orange));
        } else {
            holder.mGradeView.setTextColor(
                    ContextCompat.getColor(holder.mGradeView.getContext(), R.color.green));
        }

        // The position is read when the row is clicked; it can be RecyclerView.NO_POSITION if the
        // row is being removed at that moment.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the listener that an item has been selected.
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mValues == null || mValues.size() == 0) {
            return 0;
        }
        return mValues.size();
    }


    /**
     * Receives clicks on the rows of this adapter.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Test item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mCreatedView;
        public final TextView mNameView;
        public final ImageView mLetterView;
        public final ImageView mArrow;
        public final TextView mGradeView;
        public final TextView mObsView;
        public final RelativeLayout mCircleView;
        public final RelativeLayout mB;
        public Test mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mB = view.findViewById(R.id.lateral);
            mCircleView = view.findViewById(R.id.content_icon);
            mLetterView = view.findViewById(R.id.icon_item);
            mCreatedView = view.findViewById(R.id.created_at);
            mNameView = view.findViewById(R.id.name);
            mObsView = view.findViewById(R.id.obs);
            mGradeView = view.findViewById(R.id.grade);
            mArrow = view.findViewById(R.id.arrow);

            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));

            // Every row is made at least as tall as App.getRowHeight returns, applied once when
            // the holder is created.
            view.setMinimumHeight(App.getRowHeight());

        }

    }

}
