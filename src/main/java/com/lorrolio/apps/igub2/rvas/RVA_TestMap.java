/*
 * Shows a list of Question rows, each with its 1-based number, its title and a coloured number
 * badge, and passes row taps to a listener. The badge colour depends on the play mode id and on
 * the question's selected and correct answers. The row background marks the row at my_position.
 * The list reference and the mode are fixed at construction; update, clear and the element methods
 * change the list in place and notify the affected rows.
 */
package com.lorrolio.apps.igub2.rvas;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Question;

import java.util.ArrayList;

public class RVA_TestMap extends RecyclerView.Adapter<RVA_TestMap.ViewHolder> {

    private final ArrayList<Question> mValues;
    private int playmode_id;
    private int my_position;
    private final OnListFragmentInteractionListener mListener;
    private static final String TAG = "RVA_TestMap";

    public RVA_TestMap(ArrayList<Question> items, int my_position, int playmode_id, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.playmode_id = playmode_id;
        this.my_position = my_position;
    }

    public void update(ArrayList<Question> arrNews){
        // The old count is where the new rows start. With 4 rows plus 2 new ones, rows 4 and 5 are
        // inserted.
        int startIndex = getItemCount();
        mValues.addAll(arrNews);
        notifyItemRangeInserted(startIndex, arrNews.size());
        Log.e(TAG, "Updated");
    }

    public void clear(){
        // Read before clearing so that the removal covers every old row.
        int startIndex = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, startIndex);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(Question question){
        mValues.add(0, question);
        notifyItemInserted(0);
        // Every row after the new first one moved, so its number and background are out of date
        // and it is rebound. With 3 old rows, rows 1 to 3 are rebound.
        notifyItemRangeChanged(1, getItemCount()-1);
    }

    public void setElemento(int position, Question question){
        mValues.set(position, question);
        notifyItemChanged(position);
    }

    @Override
    public RVA_TestMap.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_question_map, parent, false);
        return new RVA_TestMap.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVA_TestMap.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // These play modes show whether the chosen answer is correct
        if(playmode_id == 2 || playmode_id == 4 || playmode_id == 6 || playmode_id == 7){
            // A selection of 0 shows the normal colour. A selection equal to getCorrectAnswer
            // shows the correct colour, and any other selection shows the incorrect one. For
            // example, selected 3 with correct answer 3 is shown as correct, and with correct
            // answer 1 as incorrect.
            if(holder.mItem.getSelected() == 0){
                holder.num_layout.getBackground().setColorFilter(ContextCompat.getColor((holder.num_layout.getContext()), R.color.answer_normal), PorterDuff.Mode.SRC_ATOP);
            }
            else{
                if(holder.mItem.getSelected() == holder.mItem.getCorrectAnswer()){
                    holder.num_layout.getBackground().setColorFilter(ContextCompat.getColor((holder.num_layout.getContext()), R.color.answer_correct), PorterDuff.Mode.SRC_ATOP);
                }
                else{
                    holder.num_layout.getBackground().setColorFilter(ContextCompat.getColor((holder.num_layout.getContext()), R.color.answer_incorrect), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
        else{
            // In every other mode the badge shows only whether something is selected, not whether
            // it is right.
            if(holder.mItem.getSelected() == 0){
                holder.num_layout.getBackground().setColorFilter(ContextCompat.getColor((holder.num_layout.getContext()), R.color.answer_normal), PorterDuff.Mode.SRC_ATOP);
            }
            else{
                holder.num_layout.getBackground().setColorFilter(ContextCompat.getColor((holder.num_layout.getContext()), R.color.answer_selected), PorterDuff.Mode.SRC_ATOP);
            }
        }

        holder.title.setText(mValues.get(position).title);
        // Numbers start at 1, so row 0 shows 1.
        holder.n.setText(String.valueOf(position + 1));

        // The my_position row gets the highlight colour instead of the alternating backgrounds,
        // which are bg_row_2 on even rows and bg_row_1 on odd ones.
        if(my_position == position){
            holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.colorPrimaryLight1));
        }
        else if(position % 2 == 0){
            holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.bg_row_2));
        }
        else{
            holder.mView.setBackgroundColor(ContextCompat.getColor(holder.mView.getContext(), R.color.bg_row_1));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. It is RecyclerView.NO_POSITION if the row is
                // no longer bound.
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return (mValues != null && mValues.size() != 0) ? mValues.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView n, title;
        public Question mItem;
        RelativeLayout num_layout;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            num_layout = (RelativeLayout) view.findViewById(R.id.num_layout);
            title = (TextView) view.findViewById(R.id.title);
            // The number text is looked up under the content_icon id.
            n = (TextView) view.findViewById(R.id.content_icon);
        }
    }

    /**
     * Gets the tapped question and its adapter position.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Question item, int position);
    }
}
