package com.dorraria.ykcs.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that shows all its rows (it does not scroll inside a scrolling page) and draws
 * dividing lines, in the colour given by setDiliveColor, between its cells.
 */
public class LineGridView extends GridView {
    private final Paint mLinePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(1);
    }

    public void setDiliveColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        if (columns <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // a line right of every cell but the last in its row, and one below every cell
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
        }
    }
}
