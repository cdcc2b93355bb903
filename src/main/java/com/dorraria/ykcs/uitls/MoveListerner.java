package com.dorraria.ykcs.uitls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动手势：水平滑动超过 minDistance 报告方向（0 向左滑：下一个，1 向右滑：上一个），
 * 竖直方向的距离随手指移动报告，抬起时报告结束。
 */
public abstract class MoveListerner implements View.OnTouchListener {
    private final float minDistance;
    private final float maxOffDirection;
    private float downX, downY;

    /**
     * @param minDistance     horizontal distance (dp) that counts as a swipe
     * @param maxOffDirection vertical distance (dp) beyond which the move is not a horizontal swipe
     */
    public MoveListerner(Context context, int minDistance, int maxOffDirection) {
        float density = context.getResources().getDisplayMetrics().density;
        this.minDistance = minDistance * density;
        this.maxOffDirection = maxOffDirection * density;
    }

    public abstract void moveDirection(View view, int direction);

    public abstract void moveUpAndDownDistance(MotionEvent event, int upDistance, int downDistance);

    public abstract void moveOver();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - downY);
                moveUpAndDownDistance(event, Math.max(0, -dy), Math.max(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) >= minDistance && Math.abs(event.getY() - downY) <= maxOffDirection) {
                    moveDirection(v, dx < 0 ? 0 : 1);
                } else if (Math.abs(dx) < minDistance && Math.abs(event.getY() - downY) < minDistance) {
                    v.performClick();
                }
                moveOver();
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveOver();
                return true;
        }
        return false;
    }
}
