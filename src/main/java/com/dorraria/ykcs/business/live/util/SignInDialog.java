/*
 * A sign-in dialog built in code: a title, a seconds-left label and a sign-in button. Callers set
 * the id, the countdown length and the listener before show, which starts a fresh one-second
 * CountDownTimer. Tapping the button passes the id to the listener and closes the dialog, and the
 * timer closes it when time runs out; every dismiss cancels the timer.
 */
package com.dorraria.ykcs.business.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sign-in the host starts during a class: a button to sign in and the seconds left; it closes
 * itself when the time runs out.
 */
public class SignInDialog extends Dialog {

    public interface OnSignInClickListener {
        void signIn(String signInId);
    }

    private final TextView tvTime;
    private String signInId;
    private int countDownTime;
    private CountDownTimer timer;
    private OnSignInClickListener listener;

    public SignInDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = PelvadorUtil.dp2px(context, 20);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("主持人发起了签到");
        root.addView(title);
        tvTime = new TextView(context);
        root.addView(tvTime);
        Button button = new Button(context);
        button.setText("签到");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap still closes the dialog but signs nothing in.
                if (listener != null) {
                    listener.signIn(signInId);
                }
                dismiss();
            }
        });
        root.addView(button);
        setContentView(root);
    }

    public void setSignInId(String signInId) {
        this.signInId = signInId;
    }

    public void setCountDownTime(int seconds) {
        this.countDownTime = seconds;
    }

    public void setOnSignInClickListener(OnSignInClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // A repeated show cancels the running timer first, so two timers never write into the same
        // label.
        if (timer != null) {
            timer.cancel();
        }
        tvTime.setText(countDownTime + "秒");
        timer = new CountDownTimer(countDownTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated: 4,600 ms left shows as 4.
                tvTime.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // A dismissed dialog's timer is stopped and cleared, so it no longer updates the label or
        // tries to close the dialog again later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }
}
