/*
 * Adapter that shows a list of DoubleResults as rows with a title and an obs text from
 * row_results. The list given to the constructor is shown as is, with no methods to change it
 * through the adapter.
 */
package com.lorrolio.apps.igub2.rvas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.DoubleResults;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link DoubleResults}
 */
public class RVA_Debug extends RecyclerView.Adapter<RVA_Debug.ViewHolder> {

    private final List<DoubleResults> mValues;
    private Context ctx;

    public RVA_Debug(List<DoubleResults> items) {
        mValues = items;
    }

    @Override
    public RVA_Debug.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_results, parent, false);
        return new RVA_Debug.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.title.setText(holder.mItem.title);
        holder.obs.setText(holder.mItem.obs);
    }

    @Override
    public int getItemCount() {
        // No null check: the list passed to the constructor must not be null.
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;
        public final TextView obs;

        public DoubleResults mItem;

        /**
         * Looks up the two text views once per inflated row for reuse on each bind.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            title = (TextView) view.findViewById(R.id.title);
            obs = view.findViewById(R.id.obs);
        }
    }
}
