/*
 * Shows a list of DoubleResults, each row a title and an obs text on a background that alternates
 * by position. The constructor stores the list by reference together with a Context.
 * onBindViewHolder uses that stored Context to resolve colours, and ViewHolder caches the two text
 * views of row_results.
 */
package com.lorrolio.apps.igub2.rvas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.DoubleResults;

import java.util.List;

public class RVA_Results extends RecyclerView.Adapter<RVA_Results.ViewHolder> {

    private final List<DoubleResults> mValues;
    /**
     * Used only to resolve row colours, and kept for as long as the adapter exists.
     */
    private Context ctx;

    public RVA_Results(Context ctx, List<DoubleResults> items) {
        mValues = items;
        this.ctx = ctx;
    }

    @Override
    public RVA_Results.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_results, parent, false);
        return new RVA_Results.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVA_Results.ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);

        // Even positions get bg_row_1 and odd positions bg_row_2. For example, the row at position
        // 3 is bg_row_2.
        if(position%2 == 0){
            holder.mView.setBackgroundColor(
                    ContextCompat.getColor(ctx, R.color.bg_row_1));
        }else{
            holder.mView.setBackgroundColor(
                    ContextCompat.getColor(ctx,R.color.bg_row_2));
        }

        holder.title.setText(holder.mItem.title);
        holder.obs.setText(holder.mItem.obs);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Both views are cast to AppCompatTextView, so the ids title and obs in row_results must be
     * AppCompatTextView or a subclass of it, or the cast throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final AppCompatTextView title,obs;

        public DoubleResults mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            title= (AppCompatTextView) mView.findViewById(R.id.title);
            obs = (AppCompatTextView) mView.findViewById(R.id.obs);
        }
    }
}
