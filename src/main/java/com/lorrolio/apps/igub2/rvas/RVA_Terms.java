/*
 * Shows a list of ExtraTerm items in a RecyclerView, one row per item with its T text, and
 * alternates two row colours by position. Row taps reach a listener along with the from value
 * given at construction. A nested Filter keeps a source list of its own, and every search builds a
 * fresh list of matches that becomes the adapter's list. The add, set, update and clear methods
 * change both lists together, so searches always see the full set even while a subset is shown.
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
import com.lorrolio.apps.igub2.objects.ExtraTerm;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class RVA_Terms extends RecyclerView.Adapter<RVA_Terms.ViewHolder> {
    private YourFilterClass filter;
    private ArrayList<ExtraTerm> mValues;
    private OnListFragmentInteractionListener mListener;
    private static final String TAG = "RVA_Terms";
    private int from;

    /**
     * Reports the size of the last published search result. It stays 0 until a search has
     * finished, regardless of how many rows are shown.
     */
    public int getFilterCount(){
        return filter.getFiteretItemCount();
    }

    public RVA_Terms(ArrayList<ExtraTerm> items, int from, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.from = from;
        // The filter keeps a copy of this first list as its source, so every search runs over it
        // even after setList has swapped mValues. update, clear and the element methods change
        // both.
        filter = new YourFilterClass(mValues, this);
    }

    /**
     * Replaces the shown list with no notification and leaves the filter's source untouched. The
     * filter notifies right after; other callers must notify themselves.
     */
    public void setList(ArrayList<ExtraTerm> mValues) {
        this.mValues = mValues;
    }

    /**
     * Returns before the search is done: matching runs off the main thread, and the result reaches
     * the adapter afterwards on the main thread.
     */
    public void filterList(String query) { filter.filter(query); }

    public void update(ArrayList<ExtraTerm> arrNews){
        // Taken before adding, so it is the first new row's index. With 5 rows and 3 new items,
        // rows 5 to 7 are inserted.
        int startIndex = getItemCount();
        mValues.addAll(arrNews);
        filter.elements.addAll(arrNews);
        notifyItemRangeInserted(startIndex, arrNews.size());
        Log.e(TAG, "Updated");
    }

    public void clear(){
        // Must be read before clearing, or the removed range would be empty.
        int startIndex = getItemCount();
        mValues.clear();
        filter.elements.clear();
        notifyItemRangeRemoved(0, startIndex);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(ExtraTerm elemento){
        mValues.add(0, elemento);
        filter.elements.add(0, elemento);
        notifyItemInserted(0);
        // The insert shifts every old row by one and flips its parity, so those rows are rebound
        // to recolour them. With 3 old rows, rows 1 to 3 are rebound.
        notifyItemRangeChanged(1, getItemCount()-1);
    }

    public void setElemento(int position, ExtraTerm elemento){
        // The old item must exist in the source, or indexOf gives -1 and set throws. The lookup
        // precedes mValues.set because that call replaces the item being looked up.
        filter.elements.set(filter.elements.indexOf(mValues.get(position)), elemento);
        mValues.set(position, elemento);
        notifyItemChanged(position);
    }

    @Override
    public RVA_Terms.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_terms_1, parent, false);

        return new RVA_Terms.ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for even rows and 1 for odd ones. Only one layout is inflated, but holders are
        // recycled per view type, so each stays on rows of one parity.
        return (position % 2);
    }

    @Override
    public void onBindViewHolder(final RVA_Terms.ViewHolder holder, int position) {
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());
        int parity = position % 2;

        // Even rows use a row_1 side strip and a row_2 circle; odd rows swap the two colours.
        if(parity == 0){
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor((holder.mCircleView.getContext()), R.color.row_2_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color));
        }
        else{
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor((holder.mCircleView.getContext()), R.color.row_1_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color));
        }

        holder.mNameView.setText(holder.mItem.T);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is taken at tap time, so it reflects inserts made after
                // binding. It is RecyclerView.NO_POSITION if the row is no longer bound.
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem, from, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mValues != null && mValues.size() != 0) ? mValues.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mLetterView;
        public final TextView mNameView, mCreatedView, mObsView, mGradeView;
        public final ImageView mArrow;
        public ExtraTerm mItem;
        public final RelativeLayout mCircleView;
        public final RelativeLayout mB;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mB = (RelativeLayout) view.findViewById(R.id.lateral);
            mLetterView = (ImageView) view.findViewById(R.id.icon_item);
            mCircleView = (RelativeLayout) view.findViewById(R.id.content_icon);
            mArrow = (ImageView) view.findViewById(R.id.arrow);
            mCreatedView = (TextView) view.findViewById(R.id.created_at);
            mNameView = (TextView) view.findViewById(R.id.name);
            mObsView = (TextView) view.findViewById(R.id.obs);
            mGradeView = (TextView) view.findViewById(R.id.grade);

            // Applied once per holder because these tints are the same for every item.
            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));
        }
    }

    static class YourFilterClass extends Filter {
        private RVA_Terms adapter;
        // Safe to read on the filter's thread while the adapter changes it.
        private CopyOnWriteArrayList<ExtraTerm> elements;
        private ArrayList<ExtraTerm> filteredElements;

        YourFilterClass(ArrayList<ExtraTerm> elements, RVA_Terms adapter){
            this.adapter=adapter;
            this.elements=new CopyOnWriteArrayList<>(elements);
            this.filteredElements=new ArrayList<>();
        }

        public int getFiteretItemCount(){
            return filteredElements.size();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list on each run, so the list the adapter shows is not changed on this thread.
            ArrayList<ExtraTerm> found = new ArrayList<>();
            final FilterResults results = new FilterResults();

            Log.e(TAG, "filter: " + constraint);

            // An item matches if its T, lowercased and trimmed, contains the query lowercased; the
            // query is not trimmed. An empty query matches all items. For example, T "Term A "
            // becomes "term a", which matches "M A" but not "a ".
            for (final ExtraTerm mWords:elements) {
                if (mWords.T.toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                    found.add(mWords);
                }
            }
            results.values=found;
            results.count=found.size();
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // From here on the adapter shows this run's result list. update, clear and the
            // element methods change that list and the source, and the next run makes a new one.
            filteredElements = (ArrayList<ExtraTerm>) results.values;
            adapter.setList(filteredElements);
            // The whole list was replaced, so there is no finer change to report and every row is
            // rebound.
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Gets the tapped item, the from value given to the adapter, and the row position read when
     * the row was tapped.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ExtraTerm item, int from, int position);
    }
}
