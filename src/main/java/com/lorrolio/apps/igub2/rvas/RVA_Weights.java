/*
 * Lists extra weights by their T text and narrows them through a nested Filter that matches on T.
 * The filter copies the constructor's list into a copy-on-write source, builds a new result list
 * on its worker thread and publishes it on the main thread through setList and a full refresh.
 * update, clear, addElemento and setElemento change both the shown list and the filter's source.
 * Rows differ only in the parity colours of their circle and strip, and taps report the weight,
 * from and position.
 */
package com.lorrolio.apps.igub2.rvas;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.ExtraWeight;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter for extra weight rows with a filter on T. As with topics, the filter keeps a copy of the
 * constructor's list as its source. After a filter run, the adapter holds that run's result list,
 * and later update, clear and element calls change that list and the source.
 */
public class RVA_Weights extends RecyclerView.Adapter<RVA_Weights.ViewHolder> {
    /**
     * The caller's list until the first filter run, then each run's result list.
     */
    private ArrayList<ExtraWeight> mValues;
    private OnListFragmentInteractionListener mListener;
    /**
     * Passed back as the listener's second argument.
     */
    private int from;
    private YourFilterClass filter;
    private static final String TAG = "RVA_Weights";


    /**
     * Size of the last published result: 0 before the first run, and possibly one run behind right
     * after filterList, since filtering is asynchronous.
     */
    public int getFilterCount (){
        return filter.getFiteretItemCount();
    }

    public RVA_Weights(ArrayList<ExtraWeight> items, int from, OnListFragmentInteractionListener mListener) {
        mValues = items;
        this.mListener = mListener;
        this.from = from;
        filter = new YourFilterClass(this.mValues, this);
    }

    public void setList(ArrayList<ExtraWeight> list){
        // Swaps the reference without notifying; publishResults notifies straight after.
        this.mValues = list;
    }
    public void filterList(String text) {
        filter.filter(text);
    }

    public void update(ArrayList<ExtraWeight> newitems) {
        // Read first: 4 shown rows plus 3 new ones reports inserts at positions 4, 5 and 6.
        int olditems = getItemCount();
        mValues.addAll(newitems);
        filter.elements.addAll(newitems);
        notifyItemRangeInserted(olditems, newitems.size());
        Log.e(TAG, "Updated");

    }

    public void clear() {
        // Captured before clearing, as the count is 0 afterwards.
        int olditems = getItemCount();
        mValues.clear();
        filter.elements.clear();
        notifyItemRangeRemoved(0, olditems);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(ExtraWeight elemento) {
        mValues.add(0, elemento);
        filter.elements.add(0, elemento);
        notifyItemInserted(0);
        // All older rows shift down one place and flip parity, so their colours are bound again.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public void setElemento(int pos, ExtraWeight elemento) {
        // Looks up the weight still at pos before it is overwritten; if the filter's source lacks
        // it, indexOf gives -1 and set throws.
        filter.elements.set(filter.elements.indexOf(mValues.get(pos)), elemento);
        mValues.set(pos, elemento);
        notifyItemChanged(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_weights_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 or 1 by parity; both types use the same layout, so this only separates recycled
        // holders.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // Even rows get a row_2 circle and a row_1 strip, odd rows the reverse, with both colours
        // read through the circle's context.
        if (position % 2 == 0){
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color));
        } else{
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color));
        }

        holder.mNameView.setText(holder.mItem.T);

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Listener order is weight, from, then the position read at tap time.
                mListener.onListFragmentInteraction(holder.mItem, from, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return !(null == mValues || mValues.size() == 0) ? mValues.size() : 0;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ExtraWeight item, int from, int pos);
    }

    /**
     * Finds the row views once and tints the letter icon white and the arrow gray_light; binding
     * never changes these tints.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RelativeLayout mCircleView;
        public final ImageView mLetterView,  mArrow;
        public final TextView mCreatedView, mNameView, mObsView, mGradeView;
        public final RelativeLayout mB;
        public ExtraWeight mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mB = view.findViewById(R.id.lateral);
            mLetterView = (ImageView) view.findViewById(R.id.icon_item);
            mCircleView = view.findViewById(R.id.content_icon);
            mArrow = view.findViewById(R.id.arrow);
            mCreatedView = view.findViewById(R.id.created_at);
            mNameView = view.findViewById(R.id.name);
            mObsView = view.findViewById(R.id.obs);
            mGradeView = view.findViewById(R.id.grade);

            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));
        }
    }

    /**
     * Filters weights by T; each run returns a new list, which becomes the adapter's shown list.
     */
    static class YourFilterClass extends Filter {
        // Safe to read on the filter's thread while the adapter changes it.
        private CopyOnWriteArrayList<ExtraWeight> elements;
        private RVA_Weights adapter;
        private ArrayList<ExtraWeight> filteredElements;

        /**
         * Copies the list, so from here on the filter's source is separate from the adapter's
         * list.
         */
        YourFilterClass(ArrayList<ExtraWeight> elements, RVA_Weights adapter) {
            super();
            this.adapter = adapter;
            this.elements = new CopyOnWriteArrayList<>(elements);
            filteredElements = new ArrayList<>();
        }

        public int getFiteretItemCount(){
            return filteredElements.size();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // A new list on each run, so the list the adapter shows is not changed on this thread.
            ArrayList<ExtraWeight> found = new ArrayList<>();
            final Filter.FilterResults results = new Filter.FilterResults();
            Log.e(TAG, "filter: "+constraint);
            for (final ExtraWeight d : elements) {
                // T is lower-cased and trimmed, the constraint only lower-cased: the text kg
                // matches a T of "10 KG", and an empty text keeps every weight.
                if (d.T.toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                    found.add(d);
                }
            }
            results.values = found;
            results.count = found.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Hands over the run's result list itself, then redraws everything because any rows
            // may have changed.
            filteredElements = (ArrayList<ExtraWeight>) results.values;
            adapter.setList(filteredElements);
            adapter.notifyDataSetChanged();
        }
    }

}
