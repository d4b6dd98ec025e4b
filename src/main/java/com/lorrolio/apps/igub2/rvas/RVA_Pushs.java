/*
 * Shows Push notifications in a RecyclerView, one row per push, with the title in upper case and
 * the message text below it. The caller's ArrayList is kept by reference and edited in place by
 * update, clear, addElemento and setElemento, and each sends the matching RecyclerView
 * notification. ViewHolder inflates row_news_1, tints its icon and arrow, and sets a minimum row
 * height once per row. onBindViewHolder applies per-position colours and text. Clicks go to
 * OnListFragmentInteractionListener with the push and its current adapter position.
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

import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Push;

import java.util.ArrayList;

public class RVA_Pushs extends RecyclerView.Adapter<RVA_Pushs.ViewHolder>{
    private static final String TAG = "RVA_Pushs";
    private final ArrayList<Push> mValues;
    private final OnListFragmentInteractionListener mListener;

    public RVA_Pushs(ArrayList<Push> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void update(ArrayList<Push> items){
        // Takes the old count before appending so the insert notice starts at the first new row.
        // For example, 4 rows plus 2 pushes gives notifyItemRangeInserted(4, 2).
        int oldCount = getItemCount();
        mValues.addAll(items);
        notifyItemRangeInserted(oldCount,items.size());
        Log.e(TAG, "Updated");
    }

    public void clear(){
        // Counted before clearing, because after clear() getItemCount returns 0.
        int count = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0,count);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(Push e){
        mValues.add(0,e);
        notifyItemInserted(0);
        // The new top row shifts the others down one place, which changes their even/odd colours.
        // Rebinding from position 1 to the end redraws them.
        notifyItemRangeChanged(1,getItemCount()-1);
    }

    public void setElemento(int position, Push push){
        mValues.set(position,push);
        notifyItemChanged(position);
    }


    @Override
    public RVA_Pushs.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types, one for even and one for odd positions, give the rows separate recycling
        // pools. onCreateViewHolder ignores the type and inflates the same layout for both.
        return position % 2;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is read at the holder's binding adapter position, while the colour choice below
        // uses the position argument.
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // Even rows tint the circle row_2_color and the side strip row_1_color, and odd rows swap
        // them.
        if(position%2 == 0){
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_2_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(
                    ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_1_color)
            );
        }else{
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_1_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(
                    ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_2_color)
            );
        }

        // toUpperCase() without an argument uses the device's default locale, and it requires a
        // non-null title.
        holder.mNameView.setText( holder.mItem.getTitle().toUpperCase() );
        holder.mObsView.setText( holder.mItem.getMessage() );
        // Set on every bind, so the arrow is never shown, including on recycled rows.
        holder.mArrow.setVisibility(View.INVISIBLE);

        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Uses the adapter position at click time, so it matches mValues even after
                // inserts above this row.
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        if(mValues!=null && mValues.size()!=0){
            return mValues.size();
        }else{
            return 0;
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Push item, int pos);
    }

    /**
     * Looks up the row views once per inflated row, and mItem keeps the bound push for the click
     * handler.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public RelativeLayout mB;
        public final ImageView mLetterView,mArrow;
        public final RelativeLayout mCircleView;
        public final TextView mCreatedView,mNameView,mObsView;
        public Push mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mB = view.findViewById(R.id.lateral);
            mLetterView = (ImageView)mView.findViewById(R.id.icon_item);
            mCircleView = view.findViewById(R.id.content_icon);

            mArrow = view.findViewById(R.id.arrow);

            mCreatedView = (TextView)mView.findViewById(R.id.created_at);
            mNameView = (TextView)mView.findViewById(R.id.name);
            mObsView = (TextView)mView.findViewById(R.id.obs);

            // The white icon tint and light gray arrow tint are the same for every row, so they
            // are set once here and not on each bind.
            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(),R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mLetterView.getContext(),R.color.gray_light));

            // The minimum height comes from App.getRowHeight(), which keeps these rows the height
            // that App reports.
            mView.setMinimumHeight(App.getRowHeight());

            // Disabled. The click listener onBindViewHolder sets makes the row clickable, but it
            // stays disabled, so taps do not reach the listener.
            mView.setEnabled(false);
            mView.setClickable(false);

        }

    }

}
