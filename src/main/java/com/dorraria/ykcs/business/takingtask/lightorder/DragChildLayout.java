/*
 * Lets the user drag one child, marked with the tag "drag", around inside this frame, and keeps it
 * where it is dropped. ViewDragHelper handles capture and movement: the intercept and touch
 * handlers pass it every event, and the callbacks clamp the child within the frame's bounds and
 * record the last left and top. On release, those values are written into the child's margins.
 * resetDragChildPosition later moves the captured child back to a fixed inset from the top-left
 * corner.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorraria.ykcs.R;

/**
 * 拖动的layout
 */

public class DragChildLayout extends FrameLayout {
    /**
     * Last clamped position of the dragged child, copied into its margins when the child is
     * released.
     */
    private int left, top;
    private ViewDragHelper viewDragHelper;
    /**
     * Set only when a child is captured, so it stays null until the user has first touched the
     * draggable child.
     */
    private View dragChild;

    public DragChildLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DragChildLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragChildLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only children whose tag equals "drag" can be captured, and touches on other
                // children are left to normal handling.
                boolean isDragChild = "drag".equals(child.getTag());
                if (isDragChild) {
                    dragChild = child;
                    left = child.getLeft();
                    top = child.getTop();
                }
                return isDragChild;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int currentLeft, int dx) {
                // Keeps the child fully inside the frame horizontally: with a frame 1080 wide and
                // a child 200 wide, a requested left of 950 becomes 880 and a left of -10 becomes
                // 0.
                if (currentLeft > DragChildLayout.this.getWidth() - child.getMeasuredWidth()) {
                    currentLeft = DragChildLayout.this.getWidth() - child.getMeasuredWidth();
                } else if (currentLeft < 0) {
                    currentLeft = 0;
                }
                left = currentLeft;
                return currentLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int currentTop, int dy) {
                // Applies the same clamping vertically, using the frame's height and the child's
                // measured height.
                if (currentTop > DragChildLayout.this.getHeight() - child.getMeasuredHeight()) {
                    currentTop = DragChildLayout.this.getHeight() - child.getMeasuredHeight();
                } else if (currentTop < 0) {
                    currentTop = 0;
                }
                top = currentTop;
                return currentTop;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) releasedChild.getLayoutParams();
                // ViewDragHelper moves the child by offsets, which the next layout pass would
                // discard, so storing the position as margins lets the drop position survive
                // relayout.
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                releasedChild.setLayoutParams(layoutParams);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero lets ViewDragHelper start a drag on this axis even when the
                // child itself handles clicks.
                return 1;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return 1;
            }
        });
    }

    public void resetDragChildPosition() {
        // There is nothing to reset until a drag has captured a child.
        if (dragChild == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragChild.getLayoutParams();
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_15);
        layoutParams.topMargin =(int) getResources().getDimension(R.dimen.dp_15);
        dragChild.setLayoutParams(layoutParams);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take the gesture away from children once it detects a drag of the tagged
        // child.
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Returning true keeps the move and up events after a down coming to this view, and the
        // helper needs them to continue the drag.
        return true;
    }
}
