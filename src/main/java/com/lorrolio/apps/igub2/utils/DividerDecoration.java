/*
 * Reserves and paints a line under each row of a vertical list except the last. The constructor
 * reads the theme's listDivider drawable once and fixes its height; getItemOffsets adds that
 * height as bottom space under each qualifying row, and onDraw paints the drawable in that space
 * across the list's padded width. Both methods skip rows with no adapter position and the final
 * item by the same test, so the space and the drawing stay in step.
 */
package com.lorrolio.apps.igub2.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between the rows of a vertical list, drawn with the theme's list divider. Nothing is
 * drawn below the last row, nor when the theme has no divider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    /**
     * At least one pixel: a colour drawable has no height of its own.
     */
    private final int height;

    public DividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The drawable is read before the array is recycled, since a recycled TypedArray must not
        // be read again.
        a.recycle();
        height = divider != null ? Math.max(1, divider.getIntrinsicHeight()) : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position get no space, matching onDraw, which draws nothing for
        // them.
        if (divider == null || position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and translationY puts the line just under the row as drawn,
            // so it follows rows while they animate.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
