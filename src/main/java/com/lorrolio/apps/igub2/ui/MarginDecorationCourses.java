package com.lorrolio.apps.igub2.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list, in pixels: edge before the first item and after the last one,
 * inner between two items.
 */
public class MarginDecorationCourses extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int inner;

    public MarginDecorationCourses(int edge, int inner) {
        this.edge = edge;
        this.inner = inner;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = position == 0 ? edge : 0;
        outRect.right = position == state.getItemCount() - 1 ? edge : inner;
    }
}
