/*
 * A SwipeRefreshLayout that stops claiming touches for pull-to-refresh once a drag turns sideways,
 * so horizontally scrolling children keep them.
 */
package com.brarilin.framework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        //设置刷新进度条的4个颜色,
        setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                        .holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        //设置刷新的距离范围
        setDistanceToTriggerSync(55);
    }


    /**
     * Hold the down point of the current gesture and a latch that is set once a sideways drag
     * reaches 100 px. All three are reset on ACTION_DOWN.
     */
    float lastx = 0;
    float lasty = 0;
    boolean ismovepic = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastx = ev.getX();
            lasty = ev.getY();
            ismovepic = false;
            return super.onInterceptTouchEvent(ev);
        } else {

            // Distances are measured from the down point, not from the previous event, and are
            // truncated to int. For example, dx 120 and dy 30 latch ismovepic, and a later event
            // at dx 120, dy 200 is then still refused until the next ACTION_DOWN.
            int movex = (int) (Math.abs(ev.getX() - lastx));
            int movey = (int) (Math.abs(ev.getY() - lasty));
            if (movex > movey) {
                //横向滑动区域
                if (movex >= 100) {
                    ismovepic = true;
                }
                return false;
            } else {  //下拉刷新区域
                if(ismovepic){

                    return false;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            }
        }
    }
}
