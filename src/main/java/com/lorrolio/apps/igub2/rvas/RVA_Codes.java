/*
 * Adapter that lists ExtraCode titles and filters them by a text query. A nested Filter keeps its
 * own CopyOnWriteArrayList of all items; filterList runs it, performFiltering builds a new match
 * list off the main thread, and publishResults swaps that list into the adapter with setList and a
 * full data-set refresh. The change methods edit both the shown list and the filter's copy so both
 * stay in step. The constructor's from value is passed back unchanged with every click.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.ExtraCode;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ExtraCode}
 */
public class RVA_Codes extends RecyclerView.Adapter<RVA_Codes.ViewHolder> {

    private static final String TAG = "RVA_Codes";
    /**
     * The filter searches its own copy of the list given to the constructor. setList does not
     * change it; update, clear and the add/set methods change it along with the shown list.
     */
    private YourFilterClass filter;
    private ArrayList<ExtraCode> mValues;
    private OnListFragmentInteractionListener mListener;
    private int from;

    /**
     * Size of the last published match list, or 0 before any filter has published.
     */
    public int getFilterCount(){
        return filter.getFiteretItemCount();
    }

    public RVA_Codes(ArrayList<ExtraCode> datos, int from, OnListFragmentInteractionListener listener) {
        mValues = datos;
        mListener = listener;
        this.from = from;
        // The filter is built from the list as it is at construction time.
        filter = new YourFilterClass(mValues, this);
    }

    public void setList(ArrayList<ExtraCode> list){
        mValues = list;
    }

    /**
     * Filtering is asynchronous: the shown list changes only once publishResults runs on the main
     * thread. The query must not be null, since performFiltering calls toString on it.
     */
    public void filterList(String query){
        filter.filter(query);
    }

    /**
     * After a filter has published, mValues is the filter's result list. update, clear and the
     * add/set methods then act on that list and on the filter's source, so later filters find
     * their changes.
     */
    public void update(ArrayList<ExtraCode> data) {
        int curSize = getItemCount();
        mValues.addAll(data);
        filter.elements.addAll(data);
        notifyItemRangeInserted(curSize, data.size());
        Log.e(TAG,"Updated");
    }

    public void clear() {
        int curSize = getItemCount();
        mValues.clear();
        filter.elements.clear();
        notifyItemRangeRemoved(0, curSize);
        Log.e(TAG,"Cleared");
    }

    public void addElemento(ExtraCode elemento){
        mValues.add(0, elemento);
        filter.elements.add(0, elemento);
        notifyItemInserted(0);
        notifyItemRangeChanged(1,getItemCount()-1);
    }

    public void setElemento(int pos, ExtraCode elemento){
        // Finds the old item in the filter's copy by equals and replaces it there, so the item at
        // pos must also be present in that copy; the lookup has to happen before mValues.set
        // overwrites the old item.
        filter.elements.set(filter.elements.indexOf(mValues.get(pos)), elemento);
        mValues.set(pos, elemento);
        notifyItemChanged(pos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout_id = R.layout.row_codes_1;

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout_id, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position%2;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // Even and odd rows swap the two row colours between the icon circle and the lateral
        // strip, so the circle always contrasts with its row.
        if(position%2 == 0) {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color));
        }
        else {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color));
        }

        /**
         * Seteo de variables
         */
        holder.mNameView.setText(holder.mItem.T);

        /**
         * Event Handlers
         */
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // from is the value given to the constructor, returned so the host can tell which
                // list the click came from.
                mListener.onListFragmentInteraction(holder.mItem, from, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mValues == null || mValues.size() == 0) return 0;
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mLetterView;
        public final ImageView mArrow;
        public final TextView mCreatedView;
        public final RelativeLayout mCircleView;
        public final TextView mNameView;
        public final TextView mObsView;
        public final TextView mGradeView;
        public final RelativeLayout mB;

        public ExtraCode mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mB = view.findViewById(R.id.lateral);
            mLetterView = view.findViewById(R.id.icon_item);
            mCircleView = view.findViewById(R.id.content_icon);
            mArrow = view.findViewById(R.id.arrow);
            mCreatedView = view.findViewById(R.id.created_at);
            mNameView = (TextView) view.findViewById(R.id.name);
            mObsView = (TextView) view.findViewById(R.id.obs);
            mGradeView = view.findViewById(R.id.grade);

            // These tints are the same for every row, so they are set once when the holder is
            // created rather than on each bind.
            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ExtraCode item, int from, int position);
    }

    static class YourFilterClass extends Filter {

        // A copy that is safe to read on the filter's thread while the adapter changes it.
        private CopyOnWriteArrayList<ExtraCode> elements;//Original List

        private ArrayList<ExtraCode> filteredElements; //Filtered List

        private RVA_Codes adapter;

        YourFilterClass(ArrayList<ExtraCode> elements, RVA_Codes adapter) {
            this.adapter = adapter;
            // Copied once here; after that the adapter keeps it in step through update, clear,
            // addElemento and setElemento.
            this.elements = new CopyOnWriteArrayList<>(elements);
            this.filteredElements = new ArrayList<>();
        }

        public int getFiteretItemCount(){
            return filteredElements.size();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<ExtraCode> found = new ArrayList<>();
            final FilterResults results = new FilterResults();
            Log.e(TAG,"filter: " + constraint);
            for (ExtraCode element : elements) {
                // Matching is a case-insensitive substring test on the trimmed title; the query is
                // lowercased but not trimmed, so "ab" matches " XABC " while " ab" does not, and
                // an empty query matches every item.
                if(element.T.toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                    found.add(element);
                }
            }
            // A new list on each run, so the list the adapter shows is not changed on this thread.
            // publishResults hands this list to the adapter.
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // This list becomes the adapter's mValues, so later adapter changes edit it directly
            // and getFilterCount reflects them.
            filteredElements = (ArrayList<ExtraCode>) results.values;
            adapter.setList(filteredElements);
            adapter.notifyDataSetChanged();
        }
    }
}
