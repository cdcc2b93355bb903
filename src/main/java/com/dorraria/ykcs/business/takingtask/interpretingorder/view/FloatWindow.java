/*
 * Owns one overlay view at a time. showFloatWindow builds a round label, wires its drag and tap
 * handling and adds it to the window manager, and hideFloatWindow removes it. mView doubles as the
 * shown flag: it is set only after addView succeeds and cleared on hide, so a repeated show adds
 * nothing and a hide with nothing shown does nothing. mParams is shared by the setup code and the
 * touch handler, which moves the bubble by changing its y and re-applying the params.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarilin.framework.widget.floatnotifycation.FloatNotifycation;

/**
 * The bubble the order service floats over other apps while orders are being taken: it can be
 * dragged up and down the screen edge, and a tap brings the taking-orders screen (TaskActivity)
 * back. Without the overlay permission nothing is shown.
 */
public class FloatWindow {
    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private TextView mView;

    public FloatWindow(Context context) {
        // The application context keeps this object from holding an activity; the same context
        // starts TaskActivity, hence the new-task flag there.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void showFloatWindow() {
        // Returns early when a bubble is already shown, no window manager is available, or overlay
        // permission is missing.
        if (mView != null || mWindowManager == null || !FloatNotifycation.checkPermission(mContext)) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView view = new TextView(mContext);
        view.setText("接单中");
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#E6FF8A00"));
        view.setBackground(background);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mDownRawY;
            private int mDownY;
            private boolean mMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the finger's screen y and the window's y at touch-down; each
                        // move is measured from these, not from the previous move.
                        mDownRawY = event.getRawY();
                        mDownY = mParams.y;
                        mMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dy = (int) (event.getRawY() - mDownRawY);
                        // A move beyond 10 px marks a drag, so the following lift is not taken as
                        // a tap; the mark stays set until the next down.
                        if (Math.abs(dy) > 10) mMoved = true;
                        // Example: a down at raw y 500 with window y 600, then the finger at 540,
                        // moves the window to y 640. Only y changes, so the bubble slides along
                        // the right edge.
                        mParams.y = mDownY + dy;
                        mWindowManager.updateViewLayout(v, mParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!mMoved) openTaking();
                        break;
                }
                // Returning true for every action keeps the whole gesture coming to this view.
                return true;
            }
        });
        // Android 8.0 and later require the application-overlay type for windows over other apps;
        // TYPE_PHONE is used below that.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input stays with whatever is underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        // With END|TOP gravity, y is measured from the top edge. The bubble is 56dp square and
        // starts 200dp down, for example 168 px and 600 px at density 3.
        mParams.gravity = Gravity.END | Gravity.TOP;
        mParams.width = mParams.height = (int) (56 * density);
        mParams.y = (int) (200 * density);
        // If addView throws, mView stays null, so a later call tries again.
        try {
            mWindowManager.addView(view, mParams);
            mView = view;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void hideFloatWindow() {
        if (mView != null) {
            try {
                mWindowManager.removeView(mView);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Cleared even if removeView threw, so the next show builds a fresh bubble.
            mView = null;
        }
    }

    private void openTaking() {
        Intent intent = new Intent(mContext, TaskActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP reuses
        // TaskActivity if it is already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }
}
