/*
 * Shows document rows in a RecyclerView and lets the caller search them by name. The adapter binds
 * from mValues, while the nested Filter keeps its own copy of the source list. A filter pass
 * builds a new match list on a worker thread, and publishResults makes that list the adapter's
 * mValues. update, clear, addElemento and setElemento change both lists, so later searches see the
 * edits. The searchAndChange methods change download flags on the first matching row in the shown
 * list and rebind it, and row clicks reach the listener together with the from value.
 */
package com.lorrolio.apps.igub2.rvas;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.ExtraDoc;
import com.lorrolio.apps.igub2.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ExtraDoc} and makes a call to the
 * specified {@link RVA_Documents.OnListFragmentInteractionListener}.
 */
public class RVA_Documents extends RecyclerView.Adapter<RVA_Documents.ViewHolder> {

    /**
     * May be null, in which case row clicks do nothing.
     */
    private final OnListFragmentInteractionListener mListener;

    private ArrayList<ExtraDoc> mValues;
    private static final String TAG = "RVA_Documents";
    /**
     * The adapter never reads this itself; it passes it back unchanged with every click so the
     * listener can tell the lists apart.
     */
    private int from;
    private YourFilterClass filter;

    /**
     * Returns 0 until the first filter pass publishes. After that it is the size of the shown
     * list, because mValues then refers to the same list object.
     */
    public int getFilterCount() {
        return filter.getFiteretItemCount();
    }

    public RVA_Documents(ArrayList<ExtraDoc> items, int from, OnListFragmentInteractionListener listener) {
        this.mValues = items;
        this.mListener = listener;
        this.from = from;
        // The filter keeps a copy of the list passed in here and always searches it, even after
        // setList swaps mValues for another list. update, clear and the element methods change
        // both.
        filter = new YourFilterClass(mValues, this);
    }

    /**
     * Only swaps the reference: it neither notifies RecyclerView nor touches the filter's source,
     * so the caller must notify, as publishResults does with notifyDataSetChanged.
     */
    public void setList(ArrayList<ExtraDoc> newList) {
        mValues = newList;
    }

    public void filterList(String ft) {
        // Runs performFiltering on a worker thread and publishResults on the UI thread. After the
        // results are published, mValues is the filter's own filteredElements list, so later
        // update, clear or addElemento calls change that list and the filter's source.
        filter.filter(ft);
    }

    /**
     * The count is read before appending so the inserted range starts at the old end; for example,
     * 5 rows plus 3 new ones gives notifyItemRangeInserted(5, 3). New items join the shown list
     * even if they do not match the current query.
     */
    public void update(ArrayList<ExtraDoc> newValues) {
        int lastPosition = getItemCount();
        mValues.addAll(newValues);
        filter.elements.addAll(newValues);
        notifyItemRangeInserted(lastPosition, newValues.size());
        Log.e(TAG, "Updated");
    }

    /**
     * The count is read before clearing so the removed range covers every old row. The filter's
     * source is emptied too, so later searches find nothing until update refills it.
     */
    public void clear() {
        int lastPosition = getItemCount();
        mValues.clear();
        filter.elements.clear();
        notifyItemRangeRemoved(0, lastPosition);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(ExtraDoc newElemen) {
        mValues.add(0, newElemen);
        filter.elements.add(0, newElemen);
        notifyItemInserted(0);
        // Every row after the new head moves down one place and changes parity, so it is rebound
        // to swap its stripe colours; for example, with 3 rows before, positions 1 to 3 are
        // rebound.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public void setElemento(int position, ExtraDoc newElemen) {
        // The old item is looked up in the filter's source by equals before mValues is
        // overwritten, because afterwards it is gone. The item at position must also be in that
        // source: otherwise indexOf gives -1 and set throws.
        filter.elements.set(filter.elements.indexOf(mValues.get(position)), newElemen);
        mValues.set(position, newElemen);
        notifyItemChanged(position);

    }

    /**
     * Only the first shown row with this downloadId changes, and rows hidden by the current search
     * are not scanned. Setting downloadId to 0 makes onBindViewHolder hide that row's progress
     * bar.
     */
    public void searchAndChangeToDownloaded(long id) {
        int lenght = mValues.size();
        boolean found = false;

        for (int i = 0; (i < lenght) && !found; i++) {
            if (mValues.get(i).downloadId == id) {
                mValues.get(i).downloaded = true;
                mValues.get(i).downloadId = 0;
                notifyItemChanged(i);
                found = true;
            }
        }
    }

    /**
     * Changes no data. It only rebinds the first shown row with this downloadId, and
     * onBindViewHolder shows the progress bar for any non-zero downloadId.
     */
    public void searchAndChangeToDownloading(long id) {
        int lenght = mValues.size();
        boolean found = false;

        for (int i = 0; (i < lenght) && !found; i++) {
            if (mValues.get(i).downloadId == id) {
                notifyItemChanged(i);
                found = true;
            }
        }
    }

    /**
     * Matches the full stored name, extension included, not the shortened text shown in the row.
     */
    public void searchAndChangeToDeleted(String filename) {
        int lenght = mValues.size();
        boolean found = false;

        for (int i = 0; (i < lenght) && !found; i++) {
            if (mValues.get(i).name.equals(filename)) {
                mValues.get(i).downloaded = false;
                mValues.get(i).downloadId = 0;
                notifyItemChanged(i);
                found = true;
            }
        }
    }

    /**
     * Does the same reset as the name overload, but finds the row by its non-zero downloadId.
     */
    public void searchAndChangeToDeleted(long id) {
        int lenght = mValues.size();
        boolean found = false;

        for (int i = 0; (i < lenght) && !found; i++) {
            if (mValues.get(i).downloadId == id) {
                mValues.get(i).downloaded = false;
                mValues.get(i).downloadId = 0;
                notifyItemChanged(i);
                found = true;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_docs_1, parent, false));

    }

    /**
     * Even and odd rows get separate view types, so RecyclerView recycles holders only within the
     * same parity. Both types use the one layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // Even rows pair a row_2 icon circle with a row_1 side bar and odd rows the reverse, which
        // gives alternating stripes.
        if (position % 2 == 0) {
            holder.mCircleView.getBackground().setColorFilter(
                    ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color),
                    PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(
                    ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color));
        } else {
            holder.mCircleView.getBackground().setColorFilter(
                    ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color),
                    PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(
                    ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color));
        }

        try {
            // Shows the name up to its first dot, so "report.v2.pdf" appears as "report". With no
            // dot, indexOf gives -1, substring throws and the catch shows the whole name. A name
            // that starts with a dot shows as empty.
            holder.mNameView.setText(
                    holder.mItem.name.substring(0, holder.mItem.name.indexOf(".")));
        } catch (Exception e) { // name without an extension
            holder.mNameView.setText(holder.mItem.name);
        }

        holder.mObsView.setText(String.format(Locale.getDefault(), holder.mObsView.getContext().getString(R.string.file), holder.mItem.type));
        holder.mCreatedView.setText(Utils.format_docs.format(holder.mItem.timestamp_creation));
        // The size is divided by 1000 and formatted with the default locale's digit grouping
        // before " Kb" is appended.
        holder.mSizeView.setText(NumberFormat.getInstance(Locale.getDefault()).format(holder.mItem.size / 1000L) + " Kb");

        if (holder.mItem.downloaded) {
            holder.mDownloadedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the marker's space in the layout.
            holder.mDownloadedView.setVisibility(View.INVISIBLE);
        }

        // Any non-zero downloadId shows the progress bar. searchAndChangeToDownloaded and both
        // searchAndChangeToDeleted overloads set it back to 0.
        if (holder.mItem.downloadId == 0) {
            holder.mProgress.setVisibility(View.GONE);
        } else {
            holder.mProgress.setVisibility(View.VISIBLE);
        }

        // The position is read when the row is clicked, not when it is bound, so it reflects any
        // moves since the bind.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the listener that an item has been selected.
                mListener.onListFragmentInteraction(holder.mItem, from, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, from the constructor or from setList, counts as zero rows.
        if (mValues == null || mValues.size() == 0) {
            return 0;
        }
        return mValues.size();
    }

    /**
     * Receives clicks on the rows of this adapter.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * from is the value given to the adapter's constructor, and position is the row's adapter
         * position at the time of the click.
         */
        void onListFragmentInteraction(ExtraDoc item, int from, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RelativeLayout mB;
        public final TextView mNameView;
        public final TextView mObsView;
        public final TextView mSizeView;
        public final TextView mCreatedView;
        public final ImageView mArrow;
        public final ImageView mLetterView;
        public final RelativeLayout mCircleView;
        public final TextView mDownloadedView;
        public final ProgressBar mProgress;
        public ExtraDoc mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mB = view.findViewById(R.id.lateral);
            mLetterView = view.findViewById(R.id.icon_item);
            mCircleView = view.findViewById(R.id.content_icon);
            mArrow = view.findViewById(R.id.arrow);
            mNameView = view.findViewById(R.id.name);
            mObsView = view.findViewById(R.id.obs);
            mSizeView = view.findViewById(R.id.obs_size);
            mProgress = view.findViewById(R.id.progress);


            mCreatedView = view.findViewById(R.id.obs_createdat);
            mDownloadedView = view.findViewById(R.id.obs_downloaded);

            // The icon tints are the same for every row, so they are set once per holder here
            // instead of on every bind.
            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));
        }
    }

    /**
     * Matches document names against the query on Filter's worker thread, then hands the matches
     * to the adapter on the main thread.
     */
    static class YourFilterClass extends Filter {

        // Safe to read on the filter's thread while the adapter changes it.
        private CopyOnWriteArrayList<ExtraDoc> elements;
        private ArrayList<ExtraDoc> filteredElements;
        private RVA_Documents adapter;

        YourFilterClass(ArrayList<ExtraDoc> elements, RVA_Documents adapter) {
            super();
            this.adapter = adapter;
            // Copies only the references. Later changes to the adapter's list itself don't reach
            // this copy, but the ExtraDoc objects are shared, so flag changes made through mValues
            // are seen by searches.
            this.elements = new CopyOnWriteArrayList<>(elements);
            // Stays empty until the first publishResults, so getFiteretItemCount reports 0 before
            // then.
            filteredElements = new ArrayList<>();
        }

        public int getFiteretItemCount() {
            return filteredElements.size();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A new list on every pass, so the list the adapter shows is not changed on this
            // thread.
            ArrayList<ExtraDoc> found = new ArrayList<>();
            final FilterResults results = new FilterResults();

            Log.e(TAG, "filter: " + charSequence);

            for (ExtraDoc doc : elements) {
                // Case-insensitive substring match: the name is lowercased and trimmed, the query
                // is only lowercased. An empty query therefore keeps every document, and "rep"
                // matches "Report.pdf".
                if (doc.name.toLowerCase().trim().contains(charSequence.toString().toLowerCase())) {
                    found.add(doc);
                }
            }


            results.values = found;
            results.count = found.size();


            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // filteredElements is only set here, on the main thread.
            filteredElements = (ArrayList<ExtraDoc>) filterResults.values;
            // From here on, mValues and filteredElements are the same list, which is why adapter
            // edits after a search also change the match count.
            adapter.setList(filteredElements);
            // The matches can differ at any position, so the whole list is rebound rather than a
            // range.
            adapter.notifyDataSetChanged();
        }

    }

}
