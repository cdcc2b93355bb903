/*
 * Shows a text message as a full-width banner dialog pinned to the top of the screen that does not
 * take input focus. The constructor configures the window, onCreate inflates the layout and fills
 * in the text, and setOnNotificationClickListener attaches the caller's click handler plus a
 * swipe-up gesture that dismisses the banner.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 * 通知横幅对话框
 */

public class NotificationDialog extends Dialog {

    private TextView         tv_notification_content;//通知内容
    private String           content;
    private LinearLayout     ll_dialog_bg;
    /**
     * Threshold in pixels, converted from the dp_25 dimension resource, so the swipe distance
     * scales with screen density.
     */
    private float            MOVE_DS; //手指上滑距离超过此值后关闭对话框

    public NotificationDialog(@NonNull Context context, String content) {
        super(context, R.style.NotificationDialog);
        this.content = content;
        MOVE_DS = context.getResources().getDimension(R.dimen.dp_25);

        Window window = getWindow();
        window.setGravity(Gravity.TOP); //设置对话框顶部展示
        window.setWindowAnimations(R.style.DialogOutAndInStyle);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //隐藏状态栏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Because the window is not focusable, the window underneath keeps key input.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // 不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//override dialog's layout params xml

        WindowManager.LayoutParams lp = window.getAttributes();
        // Removes the decor view's default padding so the content can reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.notification_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_notification_content = findViewById(R.id.tv_notification_content);
        tv_notification_content.setText(content);
        ll_dialog_bg = findViewById(R.id.ll_dialog_bg);
    }

    /**
     * ll_dialog_bg is assigned only in initView, which runs from onCreate, so this must be called
     * after the dialog is created (for example after show()); called earlier, it throws
     * NullPointerException.
     */
    public void setOnNotificationClickListener(View.OnClickListener onNotificationClickListener) {
        ll_dialog_bg.setOnClickListener(onNotificationClickListener); //控制onclick事件

        //累计上滑距离，超过阈值后关闭对话框，事件不被消费
        ll_dialog_bg.setOnTouchListener(new View.OnTouchListener() {

            private float dy;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        //上滑关闭dialog
                        float y = event.getY();
                        // Adds the upward movement since the last event, so downward moves
                        // subtract. Example with MOVE_DS at 25px: down at y=100, a move to 90
                        // gives dy=10, and a move to 70 gives dy=30, which exceeds 25 and
                        // dismisses.
                        dy += (downY - y);
                        if (dy > MOVE_DS) {
                            NotificationDialog.this.dismiss();
                        }
                        downY = y;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        // Resets the accumulated distance so each new gesture starts from zero.
                        dy = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;

                }

                // Returning false leaves the events unconsumed, so the view's own handling still
                // runs, including the click listener set above.
                return false;
            }
        });

    }

}
