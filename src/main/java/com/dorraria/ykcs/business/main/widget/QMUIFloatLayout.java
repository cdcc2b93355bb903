/*
 * Flow layout. onMeasure packs visible children into rows against the available width to size the
 * view, and onLayout repeats the same packing to place them, so both passes must keep the same
 * wrapping rules. GONE children take no room. Once maxLines rows are full, measuring stops and
 * layout gives the remaining children an empty frame. Each setter stores its value and calls
 * requestLayout so both passes run again.
 */
package com.dorraria.ykcs.business.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps onto new lines (tags of a job or a rating), with
 * the given spacing and at most maxLines lines; children beyond the last line are not shown.
 */
public class QMUIFloatLayout extends ViewGroup {

    private int childHorizontalSpacing;
    private int childVerticalSpacing;
    /**
     * The default leaves the number of rows effectively unlimited.
     */
    private int maxLines = Integer.MAX_VALUE;

    public QMUIFloatLayout(Context context) {
        super(context);
    }

    public QMUIFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildHorizontalSpacing(int spacing) {
        childHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setChildVerticalSpacing(int spacing) {
        childVerticalSpacing = spacing;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width bound, every child fits on one row; otherwise rows wrap at the content
        // width inside the padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0, lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The first child always opens a row; a later one opens a new row when spacing plus
            // its width would overflow. Example: maxWidth 100, spacing 8, widths 40, 40, 30 gives
            // 40, then 40+8+40=88 fits, then 88+8+30=126 wraps.
            if (lines == 0 || lineWidth + childHorizontalSpacing + w > maxWidth) {
                // Stop rather than open a row beyond maxLines, so the remaining children add
                // nothing to the size.
                if (lines == maxLines) break;
                // Close the previous row by adding its tallest child plus the vertical gap.
                if (lines > 0) height += lineHeight + childVerticalSpacing;
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += childHorizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            width = Math.max(width, lineWidth);
        }
        // The last row is added here because the loop only closes a row when a new one opens; with
        // no visible children lineHeight is 0.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same wrap test as onMeasure: x already includes the previous child's trailing
            // spacing, so x + w > maxRight matches lineWidth + spacing + w > maxWidth.
            if (lines == 0 || x + w > maxRight) {
                if (lines == maxLines) {
                    // Children beyond the last allowed row get an empty frame, so they take no
                    // visible space.
                    child.layout(0, 0, 0, 0);
                    // Pushing x past the right edge sends every later child into this branch too,
                    // so all of them are hidden.
                    x = maxRight + 1;
                    continue;
                }
                if (lines > 0) {
                    y += lineHeight + childVerticalSpacing;
                }
                x = getPaddingLeft();
                lineHeight = 0;
                lines++;
            }
            child.layout(x, y, x + w, y + h);
            x += w + childHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
