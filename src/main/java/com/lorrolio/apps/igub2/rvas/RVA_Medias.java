/*
 * Shows a list of MyMedia rows, each with a title, a description, a formatted duration and a
 * playback state, and lets the caller search them by title. The adapter's list starts as the
 * caller's list. After a filter run it becomes the list of matches. YourFilterClass keeps its own
 * copy of the items as the source that every search reads, so update, clear, addElemento and
 * setElemento change both lists to keep them in step. The setAllStop methods clear the playing,
 * buffering and paused flags on the shown items, set one flag, then rebind every row so colors and
 * status text follow. Row clicks reach the listener with the item, the from value and the
 * position.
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

import com.github.ybq.android.spinkit.SpinKitView;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.MyMedia;
import com.scwang.wave.MultiWaveHeader;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class RVA_Medias extends RecyclerView.Adapter<RVA_Medias.ViewHolder> {

    /**
     * Passed back unchanged in every click callback; onBindViewHolder also locks private items
     * only when this is 34.
     */
    private int from;
    private final OnListFragmentInteractionListener mListener;
    /**
     * Starts as the caller's own list, not a copy, so update and clear change the caller's list
     * too; after a filter run it is the filter's result list.
     */
    private ArrayList<MyMedia> mValues;
    private YourFilterClass filter;
    private final static String TAG = "RVA_TopicsPlay";

    public RVA_Medias(ArrayList<MyMedia> items, int from, OnListFragmentInteractionListener listener) {
        mValues = items;
        this.mListener = listener;
        this.from = from;

        // The filter keeps a copy of the list given here and always searches it, even after
        // setList has swapped the adapter's list for filter results. update, clear and the
        // element methods change both.
        filter = new YourFilterClass(mValues, this);
    }

    /**
     * Only swaps the reference and sends no notification; publishResults calls
     * notifyDataSetChanged right after.
     */
    public void setList(ArrayList<MyMedia> list) {
        this.mValues = list;
    }

    /**
     * Size of the last published filter result, 0 before any filter run has finished.
     */
    public int getFilterCount() {
        return filter.getFiteretItemCount();
    }

    /**
     * Android's Filter searches on a worker thread and publishes on the main thread, so the shown
     * list changes after this call returns, not during it.
     */
    public void filterList(String constraint) {
        filter.filter(constraint);
    }

    public void update(ArrayList<MyMedia> elementos){
        // Captured before addAll so it is the first new index; with 5 rows and 3 new items, rows 5
        // to 7 are announced as inserted.
        int sizeAnt = getItemCount();
        mValues.addAll(elementos);
        filter.elements.addAll(elementos);
        notifyItemRangeInserted(sizeAnt, elementos.size());
        Log.e(TAG, "Updated");
    }

    public void clear(){
        // Taken before clearing, since getItemCount is 0 afterwards and the removal range would be
        // empty.
        int tam = getItemCount();
        mValues.clear();
        filter.elements.clear();
        notifyItemRangeRemoved(0, tam);
        Log.e(TAG, "Cleared");
    }

    /**
     * position indexes the shown list and must be in range, or get throws. Only shown items are
     * reset; items hidden by the current filter keep their flags, though they are the same objects
     * the filter's source holds.
     */
    public void setAllStopAndPlay(int position) {
        for (MyMedia media : mValues) {
            media.isPlaying = false;
            media.isBuffer = false;
            media.isPaused = false;
        }

        mValues.get(position).isPlaying = true;

        // Every row is rebound because the item that was active before may be anywhere in the
        // list.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Same reset as setAllStopAndPlay, but only the given item is left paused.
     */
    public void setAllStopAndPause(int position) {
        for (MyMedia media : mValues) {
            media.isPlaying = false;
            media.isBuffer = false;
            media.isPaused = false;
        }

        mValues.get(position).isPaused = true;

        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Same reset again, but only the given item is left buffering.
     */
    public void setAllStopAndBuffer(int position) {
        for (MyMedia media : mValues) {
            media.isBuffer = false;
            media.isPlaying = false;
            media.isPaused = false;
        }

        mValues.get(position).isBuffer = true;

        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Resets every shown item and leaves none active.
     */
    public void setAllStop() {
        for (MyMedia media : mValues) {
            media.isPlaying = false;
            media.isBuffer = false;
            media.isPaused = false;
        }

        notifyItemRangeChanged(0, getItemCount());
    }

    public void addElemento(MyMedia elemento){
        mValues.add(0, elemento);
        filter.elements.add(0, elemento);
        notifyItemInserted(0);
        // Rows from 1 on shift down by one, and their alternating colors depend on position
        // parity, so they are rebound as well.
        notifyItemRangeChanged(1, getItemCount()-1);
    }

    public void setElemento(int pos, MyMedia elemento){
        // The source copy is found by the item now at pos, because after filtering its index in
        // the source can differ from pos.
        filter.elements.set(filter.elements.indexOf(mValues.get(pos)), elemento);
        mValues.set(pos, elemento);
        notifyItemChanged(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_play_1, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Even and odd rows get separate view types, so RecyclerView recycles them in separate
        // pools, though both inflate row_play_1.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Reads the holder's current adapter position rather than the position argument.
        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // A row can be locked only when from is 34: items whose state equals "private" are
        // disabled and show the lock icon. Every branch sets both flags and the icon, since a
        // recycled view keeps what the previous row set.
        if (from == 34) {
            if (holder.mItem.state.equals("private")) {
                holder.mView.setClickable(false);
                holder.mView.setEnabled(false);
                holder.mArrow.setImageResource(R.drawable.locked);
            } else {
                holder.mView.setClickable(true);
                holder.mView.setEnabled(true);
                holder.mArrow.setImageResource(R.drawable.arrow);
            }
        } else {
            holder.mView.setClickable(true);
            holder.mView.setEnabled(true);
            holder.mArrow.setImageResource(R.drawable.arrow);
        }

        // When the stored reviewing_version value equals this literal, every row is enabled with
        // the arrow icon, which overrides the lock above.
        if (Paper.book().read("reviewing_version").equals("1.1.6")) {
            holder.mView.setClickable(true);
            holder.mView.setEnabled(true);
            holder.mArrow.setImageResource(R.drawable.arrow);
        }

        // Even rows put row_2_color on the circle and row_1_color on the side bar, and odd rows
        // the reverse; a playing item overrides both with answer_correct.
        if (position % 2 == 0) {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_2_color), PorterDuff.Mode.SRC_ATOP);
            holder.mLateralView.setBackgroundColor(ContextCompat.getColor(holder.mLateralView.getContext(), R.color.row_1_color));

            if (holder.mItem.isPlaying) {
                holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.answer_correct), PorterDuff.Mode.SRC_ATOP);
                holder.mLateralView.setBackgroundColor(ContextCompat.getColor(holder.mLateralView.getContext(), R.color.answer_correct));
            }
        } else {
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.row_1_color), PorterDuff.Mode.SRC_ATOP);
            holder.mLateralView.setBackgroundColor(ContextCompat.getColor(holder.mLateralView.getContext(), R.color.row_2_color));

            if (holder.mItem.isPlaying) {
                holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(), R.color.answer_correct), PorterDuff.Mode.SRC_ATOP);
                holder.mLateralView.setBackgroundColor(ContextCompat.getColor(holder.mLateralView.getContext(), R.color.answer_correct));
            }
        }

        holder.mNameView.setText(holder.mItem.title);
        // TextUtils.isEmpty is true for null or empty text, so the title stands in when there is
        // no description.
        holder.mObsView.setText(!TextUtils.isEmpty(holder.mItem.description) ? holder.mItem.description : holder.mItem.title);

        // The flags are checked in the order playing, buffering, paused, so if more than one were
        // set the first wins; only playing shows the spinner and the wave.
        if (holder.mItem.isPlaying) {
            holder.mObs2View.setText(holder.mObs2View.getContext().getString(R.string.media_playing));
            holder.mObs2View.setTextColor(ContextCompat.getColor(holder.mObs2View.getContext(), R.color.answer_correct));
            holder.mSpinView.setVisibility(View.VISIBLE);
            holder.wave.setVisibility(View.VISIBLE);
        } else  if (holder.mItem.isBuffer) {
            holder.mObs2View.setText(holder.mObs2View.getContext().getString(R.string.media_loading));
            holder.mObs2View.setTextColor(ContextCompat.getColor(holder.mObs2View.getContext(), R.color.answer_normal));
            holder.mSpinView.setVisibility(View.GONE);
            holder.wave.setVisibility(View.GONE);
        } else if (holder.mItem.isPaused) {
            holder.mObs2View.setText(holder.mObs2View.getContext().getString(R.string.media_paused));
            holder.mObs2View.setTextColor(ContextCompat.getColor(holder.mObs2View.getContext(), R.color.answer_normal));
            holder.mSpinView.setVisibility(View.GONE);
            holder.wave.setVisibility(View.GONE);
        } else {
            holder.mObs2View.setText("");
            holder.mSpinView.setVisibility(View.GONE);
            holder.wave.setVisibility(View.GONE);
        }

        int hours = (int) (holder.mItem.duration / 3600);
        // For example, a duration of 125 gives minutesRemainder 2 and seconds 5, which formats as
        // "02:05"; 3725 shows its hour too, as "1:02:05".
        int minutesRemainder = (int) (holder.mItem.duration % 3600) / 60;
        int seconds = (int) (holder.mItem.duration % 60);

        String timeString = hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutesRemainder, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutesRemainder, seconds);

        holder.mMinutesView.setText(timeString);

        // The listener gets holder.mItem as of the last bind and the row position at click time.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onListFragmentInteraction(holder.mItem, from, holder.getBindingAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mValues == null || mValues.size() == 0 ? 0 : mValues.size();

    }

    /**
     * Searches a private copy of the items and hands each result list to the adapter as its new
     * shown list.
     */
    static class YourFilterClass extends Filter {

        private RVA_Medias adapter;
        // Safe to read on the filter's thread while the adapter changes it.
        private CopyOnWriteArrayList<MyMedia> elements;
        private ArrayList<MyMedia> filteredElements;

        YourFilterClass(ArrayList<MyMedia> items, RVA_Medias provider) {
            adapter = provider;
            // Copies the references only, so flag changes made through the adapter show up on the
            // same MyMedia objects here.
            elements = new CopyOnWriteArrayList<>(items);
            filteredElements = new ArrayList<>();
        }

        public int getFiteretItemCount() {
            return filteredElements.size();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {

            // A new list on each run, so the list the adapter shows is not changed on this
            // thread. Matching lowercases the trimmed title and the untrimmed constraint.
            ArrayList<MyMedia> found = new ArrayList<>();
            final Filter.FilterResults results = new Filter.FilterResults();

            // Matches only on the item title, checking each item in turn

            Log.e(TAG, "filter: "+constraint);

            // For example, the constraint "Intro" matches the title " my introduction " because
            // both are lowercased before contains is checked.
            for (MyMedia item : elements) {
                if (item.title.toLowerCase().trim().contains(constraint.toString().toLowerCase())) found.add(item);
            }

            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The adapter is handed this run's list, so later update or addElemento calls add to
            // filteredElements as well as to the source.
            filteredElements = (ArrayList<MyMedia>) results.values;
            // Runs on the main thread; the adapter's list becomes this result list and every row
            // is redrawn.
            adapter.setList(filteredElements);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnListFragmentInteractionListener {
        /**
         * from is the adapter's constructor value, and pos is the clicked row's position at click
         * time.
         */
        void onListFragmentInteraction(MyMedia item, int from, int pos);
    }

    /**
     * Looks up every row view once at creation, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RelativeLayout mLateralView;
        public final RelativeLayout mCircleView;
        public final ImageView mArrow;
        public final ImageView mLetterView;
        public final TextView mCreatedView;
        public final TextView mNameView;
        public final TextView mObsView;
        public final TextView mObs2View;
        public final TextView mMinutesView;
        public final SpinKitView mSpinView;
        public final MultiWaveHeader wave;
        public MyMedia mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mLateralView = view.findViewById(R.id.lateral);
            mLetterView = view.findViewById(R.id.icon_item);
            mCircleView = view.findViewById(R.id.content_icon);
            mArrow = view.findViewById(R.id.arrow);
            mCreatedView = view.findViewById(R.id.created_at);
            mNameView = view.findViewById(R.id.name);
            mObsView = view.findViewById(R.id.obs);
            mObs2View = view.findViewById(R.id.obs2);
            mMinutesView = view.findViewById(R.id.minutes);
            mSpinView = view.findViewById(R.id.spin_kit);
            wave = view.findViewById(R.id.waveHeader);

            // The tints are applied once per view holder and stay across recycling, since
            // onBindViewHolder never changes them.
            mLetterView.setColorFilter(ContextCompat.getColor(mLetterView.getContext(), R.color.white));
            mArrow.setColorFilter(ContextCompat.getColor(mArrow.getContext(), R.color.gray_light));
        }
    }
}
