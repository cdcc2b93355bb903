/*
 * Draws a horizontal divider under each list item except the adapter's last one. getItemOffsets
 * reserves height pixels below the item, and onDraw fills that same strip. Both methods must apply
 * the same position test, or lines would be drawn over items or gaps would be left blank.
 */
package com.dorraria.ykcs.business.main.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for a vertical list: a line of the given colour and height below every item but the last.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public LinearItemDecoration(int color) {
        // Defaults to a one-pixel line.
        this(color, 1);
    }

    public LinearItemDecoration(int color, int height) {
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views being removed or not yet bound. With 5 items, positions 0 to 3
        // get the gap and position 4 gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the parent's width inside its horizontal padding, not the child's own
        // bounds.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The rectangle starts below the child's bottom margin, where the space reserved by
            // getItemOffsets begins, and is exactly height pixels tall.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
