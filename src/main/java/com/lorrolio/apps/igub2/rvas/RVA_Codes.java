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

/**
 * {@link RecyclerView.Adapter} that can display a {@link ExtraCode}
 */
public class RVA_Codes extends RecyclerView.Adapter<RVA_Codes.ViewHolder> {

    private static final String TAG = "RVA_Codes";
    /**
     * The filter keeps the list given to the constructor as its source. setList does not change
     * it, so every filter searches that first list.
     */
    private YourFilterClass filter;
    private ArrayList<ExtraCode> mValues;
    private OnListFragmentInteractionListener mListener;
    private int from;

    /**
     * Size of the last filter result. It is 0 until a filter has finished.
     */
    public int getFilterCount(){
        return filter.getFiteretItemCount();
    }

    public RVA_Codes(ArrayList<ExtraCode> datos, int from, OnListFragmentInteractionListener listener) {
        mValues = datos;
        mListener = listener;
        this.from = from;
        filter = new YourFilterClass(mValues, this);
    }

    /**
     * No change is notified here. The filter calls notifyDataSetChanged right after.
     */
    public void setList(ArrayList<ExtraCode> list){
        mValues = list;
    }

    /**
     * Filter runs the match on a worker thread and publishes on the main thread. getFilterCount is
     * not updated yet when this returns.
     */
    public void filterList(String query){
        filter.filter(query);
    }

    /**
     * After a filter has published, mValues is the filter's result list. update, clear and the
     * add/set methods then act on that list.
     */
    public void update(ArrayList<ExtraCode> data) {
        int curSize = getItemCount();
        mValues.addAll(data);
        notifyItemRangeInserted(curSize, data.size());
        Log.e(TAG,"Updated");
    }

    public void clear() {
        int curSize = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, curSize);
        Log.e(TAG,"Cleared");
    }

    public void addElemento(ExtraCode elemento){
        mValues.add(0, elemento);
        notifyItemInserted(0);
        notifyItemRangeChanged(1,getItemCount()-1);
    }

    public void setElemento(int pos, ExtraCode elemento){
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

    /**
     * Even and odd rows are separate view types, so holders are recycled only within the same
     * parity. Both types inflate row_codes_1.
     */
    @Override
    public int getItemViewType(int position) {
        return position%2;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // The icon circle takes the opposite colour of its row so it stands out from it.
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
            // created.
            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ExtraCode item, int from, int position);
    }

    static class YourFilterClass extends Filter {

        private ArrayList<ExtraCode> elements;//Original List

        private ArrayList<ExtraCode> filteredElements; //Filtered List

        private RVA_Codes adapter;

        YourFilterClass(ArrayList<ExtraCode> elements, RVA_Codes adapter) {
            this.adapter = adapter;
            this.elements = elements;
            this.filteredElements = new ArrayList<>();
        }

        public int getFiteretItemCount(){
            return filteredElements.size();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredElements.clear();
            final FilterResults results = new FilterResults();
            Log.e(TAG,"filter: " + constraint);
            for (ExtraCode element : elements) {
                // T is lowercased and trimmed, but the query is only lowercased. " abc" therefore
                // does not match "Abc", while "abc" matches "  Abc ". An empty query matches every
                // element.
                if(element.T.toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                    filteredElements.add(element);
                }
            }
            // The results hold the same list object that is reused and cleared on the next run.
            // publishResults hands this list to the adapter.
            results.values = filteredElements;
            results.count = filteredElements.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            adapter.setList(filteredElements);
            adapter.notifyDataSetChanged();
        }
    }
}
