/*
 * Shows a list of Course rows with a background image loaded through Glide, the title, the type
 * text and an icon chosen from the type. The adapter holds the caller's list itself, not a copy.
 * update, clear, addElemento and setElemento change that list and send the matching RecyclerView
 * notification. Taps on a row's transp2 view reach the listener with the course and its position
 * at tap time.
 */
package com.lorrolio.apps.igub2.rvas;

import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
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
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Course;

import java.util.ArrayList;

public class RVA_Menu_Vertical extends RecyclerView.Adapter<RVA_Menu_Vertical.MainViewHolder> {

    private int width;
    private int height;
    private int bar_width;
    /**
     * The caller's list. getElementos returns this same object, so edits made through it skip the
     * notifications that the methods here send.
     */
    private final ArrayList<Course> mValues;
    private final OnListFragmentInteractionListener mListener;
    private static final String TAG = "RVA_Menu_Vertical";

    private int lastAnimatedPosition = -1;
    private int itemsCount = 0;
    private static final int ANIMATED_ITEMS_COUNT = 6;


    public RVA_Menu_Vertical(ArrayList<Course> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        this.mListener = listener;
    }

    public void update(ArrayList<Course> elementos){
        // Captured before addAll so it is the first new index; with 4 rows and 2 new courses, rows
        // 4 and 5 are announced as inserted.
        int sizeAnt = getItemCount();
        mValues.addAll(elementos);
        notifyItemRangeInserted(sizeAnt, elementos.size());
        Log.e(TAG, "Updated");
    }

    public void clear(){
        // Taken before clearing, since the count is 0 afterwards.
        int tam = getItemCount();
        mValues.clear();
        notifyItemRangeRemoved(0, tam);
        Log.e(TAG, "Cleared");
    }

    public void addElemento(Course elemento){
        mValues.add(0, elemento);
        notifyItemInserted(0);
        // Shifted rows are rebound because the line color alternates with position parity.
        notifyItemRangeChanged(1, getItemCount()-1);
    }

    public void setElemento(int pos, Course elemento){
        mValues.set(pos, elemento);
        notifyItemChanged(pos);
    }

    public ArrayList<Course> getElementos(){
        return mValues;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both sizes are recomputed for each new view holder. height is the screen height less the
        // action bar, the status bar and a 48 dp bar, halved. For example, a 1920 px screen with a
        // 112 px action bar, a 48 px status bar and density 2 (96 px bar) gives (1920 - 112 - 48 -
        // 96) / 2 = 832 px.
        width = App.getScreen_width();

        int bar_height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, parent.getContext().getResources().getDisplayMetrics()));
        height = (App.getScreen_height() - App.getActionbar_height() - App.getStatusbar_height() - bar_height) / 2;

        return new ViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vertical_data, parent, false));

    }

    @Override
    public void onBindViewHolder(MainViewHolder holder_main, int position) {

        // The cast holds because onCreateViewHolder only creates ViewHolder1.
        ViewHolder1 holder = (ViewHolder1) holder_main;

        holder.mItem = mValues.get(holder.getBindingAdapterPosition());

        // post defers the load to a later pass of the view's message queue. The runnable reads
        // holder.mItem when it runs, so a rebind before then loads the newer course's image. The
        // image fades in over 1000 ms.
        holder.imageView.post(() -> Glide.with(holder.imageView.getContext()).load(Uri.parse(holder.mItem.image)).transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.imageView));

        int line_color1 = ContextCompat.getColor(holder.textView1.getContext(), R.color.row_1_color);
        int line_color2 = ContextCompat.getColor(holder.textView1.getContext(), R.color.row_2_color);

        holder.textView1.setText(holder.mItem.title);
        holder.textView1.setVisibility(View.VISIBLE);

        holder.textView3.setText(holder.mItem.type);

        // Uses the parity of the position argument: even rows get row_1_color and odd rows
        // row_2_color.
        if (position % 2 == 0) {
            holder.line.setBackgroundColor(line_color1);
        } else {
            holder.line.setBackgroundColor(line_color2);
        }

        // The match is case-sensitive against these literal type strings; other values get the
        // layout's book icon back, so a recycled row does not keep the last course's icon.
        switch (holder.mItem.type) {
            case "Llibre":
                holder.icon.setImageResource(R.drawable.ic_element_book);
                break;
            case "Presencial":
                holder.icon.setImageResource(R.drawable.ic_element_presencial);
                break;
            case "Online":
                holder.icon.setImageResource(R.drawable.ic_element_online);
                break;
            case "Tarifa plana":
                holder.icon.setImageResource(R.drawable.ic_element_estrella);
                break;
            case "Podcast":
                holder.icon.setImageResource(R.drawable.ic_element_podcast);
                break;
            default:
                holder.icon.setImageResource(R.drawable.ic_element_book);
                break;
        }

        // Only the transp2 view triggers this callback, and the position is read at tap time.
        holder.mTransp2.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onListFragmentInteraction(holder.mItem, holder_main.getBindingAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mValues == null || mValues.size() == 0 ? 0 : mValues.size();

    }

    /**
     * Base type for the adapter's holders; ViewHolder1 is the only one created here.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(final View v) {
            super(v);
        }
    }

    public static class ViewHolder1 extends MainViewHolder {
        public final View mView;
        public final ImageView icon;
        public final ImageView imageView;
        public final TextView textView1;
        public final TextView textView2;
        public final TextView textView3;
        public Course mItem;
        public RelativeLayout content;
        public final View line;
        public final RelativeLayout mTransp2;

        private ViewHolder1(View view) {
            super(view);
            mView = view;
            imageView = view.findViewById(R.id.image_bg);
            icon = view.findViewById(R.id.icon);
            content = view.findViewById(R.id.content);
            textView1 = view.findViewById(R.id.text_1);
            textView2 = view.findViewById(R.id.text_2);
            textView3 = view.findViewById(R.id.text_3);
            line = view.findViewById(R.id.line);
            mTransp2 = view.findViewById(R.id.transp2);
        }

    }

    public interface OnListFragmentInteractionListener {
        /**
         * Receives the tapped course and its adapter position.
         */
        void onListFragmentInteraction(Course item, int pos);
    }

}
