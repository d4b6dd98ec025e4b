/*
 * Shows Payment items in a RecyclerView, one row per payment, with the module title in upper case,
 * the price in euros, a validity line coloured green or red, and a circular module icon loaded
 * with Glide. The adapter keeps the caller's ArrayList reference as mValues and edits it in place
 * through update, clear, addElemento and setElemento. Each of those methods then sends the
 * matching RecyclerView notification so the shown rows match the list. ViewHolder caches the child
 * views of row_payments_1 once, and onBindViewHolder fills them by position. Row clicks are passed
 * to OnListFragmentInteractionListener with the item and its current adapter position.
 */
package com.lorrolio.apps.igub2.rvas;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Payment;
import com.lorrolio.apps.igub2.ui.MyCircleTransform;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class RVA_Payments extends RecyclerView.Adapter<RVA_Payments.ViewHolder>{

    private static final String TAG = "RVA_Payments";

    /**
     * The list passed to the constructor, stored by reference, so the caller and this adapter
     * change the same list.
     */
    private final ArrayList<Payment> mValues;
    private final OnListFragmentInteractionListener mListener;

    public RVA_Payments(ArrayList<Payment> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void update(ArrayList<Payment> items){
        // Takes the old count before appending so the insert notice covers exactly the new tail.
        // For example, 5 rows plus 3 items gives notifyItemRangeInserted(5, 3).
        int oldCount = getItemCount();
        mValues.addAll(items);
        notifyItemRangeInserted(oldCount,items.size());
        Log.e(TAG, "Updated");
    }

    public void clear(){
        // Takes the count before clearing, because afterwards getItemCount would return 0 and the
        // removal notice would cover no rows.
        int count = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0,count);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(Payment e){
        mValues.add(0,e);
        notifyItemInserted(0);
        // Inserting at the top moves every old row down by one, which flips its even/odd position
        // and so its alternating colours. Rebinding positions 1 to the end redraws them. With 3
        // rows, adding one gives 4 rows and rebinds positions 1 to 3.
        notifyItemRangeChanged(1,getItemCount()-1);
    }

    public void setElemento(int position, Payment payment){
        mValues.set(position,payment);
        notifyItemChanged(position);
    }

    @Override
    public RVA_Payments.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payments_1, parent, false);
        return new  RVA_Payments.ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Even and odd rows get separate view types, so RecyclerView keeps them in separate
        // recycling pools. Both types still inflate the same layout.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);

        // Alternates colours by position: even rows tint the icon circle with row_2_color and the
        // side strip with row_1_color, and odd rows use the reverse.
        if(position%2 == 0){
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_2_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_1_color));
        }else{
            holder.mCircleView.getBackground().setColorFilter(ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_1_color), PorterDuff.Mode.SRC_ATOP);
            holder.mB.setBackgroundColor(ContextCompat.getColor(holder.mCircleView.getContext(),R.color.row_2_color));

        }

        holder.mNameView.setText(mValues.get(position).getModule_title().toUpperCase(Locale.getDefault()));
        // Two decimals and a euro sign in the default locale. For example, 12.5 shows as "12.50
        // €", or "12,50 €" in a locale that uses a decimal comma.
        holder.mPrice.setText(String.format(Locale.getDefault(),"%1$.2f \u20ac", holder.mItem.getPrice()));

        // Enabled payments get the green circle and the valido string, and others get the red
        // circle and the expirado string. Both strings are filled with the creation date from
        // Utils.format_4 and the expiry date from Utils.format_5.
        if(holder.mItem.isEnabled()){
            holder.mCircleView.setBackgroundResource(R.drawable.circle_green);
            holder.mObsView.setTextColor(
                    ContextCompat.getColor(holder.mObsView.getContext(),R.color.green)
            );
            holder.mObsView.setText(String.format(Locale.getDefault(),holder.mObsView.getContext().getString(R.string.valido),
                    Utils.format_4.format(holder.mItem.getCreated_at()),
                    Utils.format_5.format(holder.mItem.getExpired_at())));
        }else{
            holder.mCircleView.setBackgroundResource(R.drawable.circle_red);
            holder.mObsView.setTextColor(
                    ContextCompat.getColor(holder.mObsView.getContext(),R.color.red)
            );
            holder.mObsView.setText(
                    String.format(Locale.getDefault(),holder.mObsView.getContext().getString(R.string.expirado),
                    Utils.format_4.format(holder.mItem.getCreated_at()),
                    Utils.format_5.format(holder.mItem.getExpired_at()))
            );
        }


        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Reads the position when the row is clicked, not when it was bound, so the index
                // stays correct after rows shift, for example after addElemento.
                mListener.onListFragmentInteraction(holder.mItem, holder.getBindingAdapterPosition());
            }
        });

        // The icon is cropped by MyCircleTransform and faded in over 500 ms.
        RequestOptions options = new RequestOptions().transform(new MyCircleTransform());
        Glide.with(holder.mLetterView.getContext())
                .load(holder.mItem.getModule_icon())
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(options)
                .into(holder.mLetterView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView can query the count before any data is
        // set.
        if(mValues!=null && mValues.size()!=0){
            return mValues.size();
        }else{
            return 0;
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Payment item, int pos);
    }

    /**
     * Caches the row views looked up by id once per inflated row. mItem holds the payment last
     * bound to the row, so the click handler can read it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RelativeLayout mB,mCircleView;
        public final TextView mNameView,mObsView,mPrice;
        public final ImageView mLetterView;
        public Payment mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mB = view.findViewById(R.id.lateral);
            mCircleView = view.findViewById(R.id.content_icon);
            mLetterView = view.findViewById(R.id.icon_item);
            mNameView = view.findViewById(R.id.name);
            mObsView = view.findViewById(R.id.obs);
            mPrice = view.findViewById(R.id.price);

            // The row starts disabled and not clickable. Setting a click listener in
            // onBindViewHolder makes it clickable again, but it stays disabled, so taps do not
            // reach the listener.
            mView.setEnabled(false);
            mView.setClickable(false);
        }

    }
}
