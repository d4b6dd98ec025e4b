/*
 * Lists topics as cards, marking some as locked by their description, and narrows them by title
 * through a nested Filter. The filter keeps its own copy-on-write source list, matches off the
 * main thread and hands its new result list back through setList followed by a full refresh. After
 * any filter run the adapter therefore shows that result list rather than the caller's list. The
 * mutating methods change both the shown list and the filter's source, so a later filter run sees
 * the same topics. Row appearance depends on the constructor's from value, a stored
 * reviewing_version setting and position parity, and taps report the topic, from and position.
 */
package com.lorrolio.apps.igub2.rvas;

import android.graphics.PorterDuff;
import android.text.TextUtils;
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

import com.google.android.material.card.MaterialCardView;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Topic;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter for topic cards with a title filter. The filter keeps a copy of the list passed to the
 * constructor as its source. After a filter run, the adapter shows that run's result list.
 * update, clear and the element methods then act on that result list and on the source.
 */
public class RVA_Topics extends RecyclerView.Adapter<RVA_Topics.ViewHolder> {
    /**
     * Starts as the caller's list and is replaced by each filter result through setList; rows are
     * read from whichever list this holds.
     */
    private ArrayList<Topic> mValues;
    private OnListFragmentInteractionListener mListener;
    /**
     * Selects the row behaviour in onBindViewHolder and is sent back as the second listener
     * argument.
     */
    private int from;
    private static final String TAG = "RVA_Topics";
    private YourFilterClass filter;

    /**
     * Size of the last published filter result, 0 before any filter run; filterList works
     * asynchronously, so reading this right after it may still give the previous run's count.
     */
    public int getFilterCount (){
        return filter.getFiteretItemCount();
    }

    public RVA_Topics(ArrayList<Topic> items, int from, OnListFragmentInteractionListener mListener) {
        mValues = items;
        this.mListener = mListener;
        this.from = from;
        // The filter copies the list now; topics added later reach its source only through this
        // adapter's mutating methods.
        filter = new YourFilterClass(this.mValues, this);
    }

    public void setList(ArrayList<Topic> list){
        // Only swaps the reference and sends no notification; publishResults calls
        // notifyDataSetChanged right after it.
        this.mValues = list;
    }

    public void filterList(String text) {
        // Returns at once; matching happens on the filter's worker thread, and the rows change
        // when publishResults runs on the main thread.
        filter.filter(text);
    }

    public void update(ArrayList<Topic> newitems) {
        int olditems = getItemCount();
        // New topics go to both lists, the shown one and the filter's source.
        mValues.addAll(newitems);
        filter.elements.addAll(newitems);
        notifyItemRangeInserted(olditems, newitems.size());
        Log.e(TAG, "Updated");

    }

    public void clear() {
        // Counted before clearing so the removal covers every row that was shown.
        int olditems = getItemCount();
        mValues.clear();
        filter.elements.clear();
        notifyItemRangeRemoved(0, olditems);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(Topic elemento) {
        mValues.add(0, elemento);
        filter.elements.add(0, elemento);
        notifyItemInserted(0);
        // Each row after the new first one changes parity and therefore its card colours, hence
        // the range rebind.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public void setElemento(int pos, Topic elemento) {
        // The source index is found from the topic still at pos, so this must run before
        // mValues.set overwrites it; if the filter's source does not hold that topic, indexOf
        // returns -1 and set throws.
        filter.elements.set(filter.elements.indexOf(mValues.get(pos)), elemento);
        mValues.set(pos, elemento);
        notifyItemChanged(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_topic_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for even and 1 for odd positions; onCreateViewHolder ignores the type and
        // inflates one layout, so the split only keeps recycled holders of each parity in separate
        // pools.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The topic comes from the binding adapter position, while the colours below use the
        // position argument.
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

            // A description equal, ignoring case, to either literal text marks the topic as
            // locked. The row gets a flat translucent card, no lateral strip and a tinted lock
            // icon. It stays clickable, except in the preview (25), where every row is shut.
            if (!TextUtils.isEmpty(holder.mItem.description) && (holder.mItem.description.equalsIgnoreCase("En breve...") ||
                    holder.mItem.description.equalsIgnoreCase("Molt aviat..."))) {
                // Enabled whenever from is not 25; with from 25 it is enabled only if the stored
                // reviewing_version value equals the literal here.
                holder.mView.setEnabled(from != 25 || Paper.book().read("reviewing_version").equals("1.1.6"));
                ((MaterialCardView) holder.mView).setCardBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.transparent_white2));
                ((MaterialCardView) holder.mView).setCardElevation(0);
                // The strip is hidden here but still coloured below, and the open branch shows it
                // again, so a recycled holder does not keep the locked look.
                holder.mB.setVisibility(View.GONE);
                holder.mArrow.setImageResource(R.drawable.locked);
                holder.mArrow.setColorFilter(ContextCompat.getColor(holder.mArrow.getContext(), R.color.transparent_white), android.graphics.PorterDuff.Mode.SRC_ATOP);

                // Even rows get a row_2 circle and a row_1 strip, odd rows the reverse.
                if (position % 2 == 0) {
                    holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mB.getContext(), R.color.row_1_color));
                } else {
                    holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mB.getContext(), R.color.row_2_color));
                }

            } else {
                // Open topics are shut with a lock icon when from is 25 and enabled with an arrow
                // otherwise.
                if (from == 25) {
                    holder.mView.setClickable(false);
                    holder.mView.setEnabled(false);
                    holder.mArrow.setImageResource(R.drawable.locked);
                } else {
                    holder.mView.setClickable(true);
                    holder.mView.setEnabled(true);
                    holder.mArrow.setImageResource(R.drawable.arrow);
                }

                // Checked after the from test so that a matching reviewing_version reopens rows
                // that from 25 closed; swapping the two steps would undo this.
                if (Paper.book().read("reviewing_version").equals("1.1.6")) {
                    holder.mView.setClickable(true);
                    holder.mView.setEnabled(true);
                    holder.mArrow.setImageResource(R.drawable.arrow);
                }
                // The one-argument setColorFilter tints in SRC_ATOP mode and replaces the lighter
                // tint that a locked bind may have left on a recycled holder.
                holder.mArrow.setColorFilter(ContextCompat.getColor(holder.mArrow.getContext(), R.color.gray_light));

                // Every card property that the locked branch changes is set again here, since
                // holders move between locked and open topics.
                holder.mB.setVisibility(View.VISIBLE);
                ((MaterialCardView) holder.mView).setCardBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.white));
                ((MaterialCardView) holder.mView).setCardElevation(holder.mView.getResources().getDimension(R.dimen.fab_margin_4));

                if (position % 2 == 0) {
                    holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mB.getContext(), R.color.row_1_color));
                } else {
                    holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mB.getContext(), R.color.row_2_color));
                }
            }

        holder.mNameView.setText(holder.mItem.title);
        // Falls back to the title when the description is null or empty.
        holder.mObsView.setText(!TextUtils.isEmpty(holder.mItem.description) ? holder.mItem.description : holder.mItem.title);
        // Only a new_questions value of "1" shows the second note; null, empty or any other value
        // hides it, and the empty check keeps equals from running on null.
        if (!TextUtils.isEmpty(holder.mItem.new_questions)){
            if (holder.mItem.new_questions.equals("1")){
                holder.mObs2View.setVisibility(View.VISIBLE);
            }else{
                holder.mObs2View.setVisibility(View.GONE);
            }
        }else{
            holder.mObs2View.setVisibility(View.GONE);
        }

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Argument order here is topic, from, then the position read at tap time.
                mListener.onListFragmentInteraction(holder.mItem, from, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return !(null == mValues || mValues.size() == 0) ? mValues.size() : 0;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Topic item, int from, int pos);
    }

    /**
     * Looks the row views up once; the letter icon is tinted white and the arrow gray_light here,
     * and each bind tints the arrow again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RelativeLayout mCircleView;
        public final ImageView mLetterView,  mArrow;
        public final TextView mCreatedView, mNameView, mObsView, mObs2View, mGradeView;
        public final RelativeLayout mB;
        /**
         * Replaced on every bind and read by the click listener.
         */
        public Topic mItem;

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
            mObs2View = view.findViewById(R.id.obs2);
            mGradeView = view.findViewById(R.id.grade);

            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));

        }
    }

    /**
     * Filters topics by title. Results go into a new list on each run, so the adapter receives a
     * new list object every time.
     */
    static class YourFilterClass extends Filter {
        // Safe to read on the filter's thread while the adapter changes it.
        private CopyOnWriteArrayList<Topic> elements;
        private RVA_Topics adapter;
        private ArrayList<Topic> filteredElements;

        YourFilterClass(ArrayList<Topic> elements, RVA_Topics adapter) {
            super();
            this.adapter = adapter;
            this.elements = new CopyOnWriteArrayList<>(elements);
            filteredElements = new ArrayList<>();
        }

        /**
         * Reads the list stored by the last publishResults, so it stays 0 until the first run
         * completes.
         */
        public int getFiteretItemCount(){
            return filteredElements.size();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list on each run, so the list the adapter shows is not changed on this thread.
            ArrayList<Topic> found = new ArrayList<>();
            final FilterResults results = new FilterResults();
                Log.e(TAG, "filter: "+constraint);
                for (final Topic d : elements) {
                    // Titles are lower-cased and trimmed, the constraint only lower-cased: the
                    // text alg matches a title of " Algebra ", and an empty text matches every
                    // topic because every string contains the empty string.
                    if (d.title.toLowerCase().trim().contains(constraint.toString().toLowerCase())) {
                        found.add(d);
                    }
                }
            results.values = found;
            results.count = found.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Passes the run's list, results.values, on. A full refresh is needed because any rows
            // may have appeared or gone.
            filteredElements = (ArrayList<Topic>) results.values;
            adapter.setList(filteredElements);
            adapter.notifyDataSetChanged();
        }
    }

}
