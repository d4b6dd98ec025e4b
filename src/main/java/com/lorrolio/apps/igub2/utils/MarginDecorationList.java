package com.lorrolio.apps.igub2.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Margins around the rows of a vertical list, in pixels: left and right on every row, top above
 * the first row only and bottom below every row, so rows are spaced by bottom. It keeps no state,
 * so one instance can decorate several lists.
 */
public class MarginDecorationList extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public MarginDecorationList(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? top : 0;
        outRect.bottom = bottom;
    }
}
