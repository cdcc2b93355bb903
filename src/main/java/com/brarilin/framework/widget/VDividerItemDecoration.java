/*
 * Spaces RecyclerView items vertically and, when built with a nonzero color, paints a bar of that
 * color in each gap. getItemOffsets reserves space pixels above every item after the first, and
 * onDrawOver draws into those gaps after the items are drawn.
 */
package com.brarilin.framework.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VDividerItemDecoration extends RecyclerView.ItemDecoration {
    private ColorDrawable mDivider;
    private int space;

    public VDividerItemDecoration(int space) {
        this.space = space;
    }

    public VDividerItemDecoration(int color, int space) {
        // A color of 0 leaves mDivider null, so only the spacing is applied and onDrawOver returns
        // early.
        if (color != 0) {
            mDivider = new ColorDrawable(color);
        }
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Position 0 and items with no adapter position get no top gap, so the list starts flush.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mDivider == null) {
            return;
        }
        if (parent.getLayoutManager().getChildCount() == 0) {
            return;
        }
        int childCount = parent.getChildCount();

        RecyclerView.LayoutParams params;
        // Stops one short of childCount because each bar sits between child i and child i + 1, and
        // child i + 1 is also read below. Three attached children give two bars.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Centers the bar inside the next child's top decoration. When that height equals
            // space the offset is 0; with 20 px of decoration and a space of 10 it is 5. The
            // division is integer division, so an odd difference is rounded down.
            float offset = (parent.getLayoutManager().getTopDecorationHeight(parent.getChildAt(i + 1)) - space) / 2;

            int left = parent.getLayoutManager().getLeftDecorationWidth(child);

            int right = parent.getWidth() - parent.getLayoutManager().getLeftDecorationWidth
                    (child);

            int top = (int) (child.getBottom() + params.bottomMargin + offset);

            int bottom = top + space;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
