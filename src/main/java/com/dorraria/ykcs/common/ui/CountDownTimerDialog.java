/*
 * Shows a fixed-size dialog that cannot be cancelled, counts down whole seconds and closes itself
 * at the end. setTotalTime must be called before start, because start reads total to size the
 * timer. The timer is cancelled when the dialog leaves the window.
 */
package com.dorraria.ykcs.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;

/**
 * 展示倒计时的对话框
 */
public class CountDownTimerDialog extends Dialog {

    TextView tv_time;
    CountDownTimer timer;
    private int total;

    public CountDownTimerDialog(@NonNull Context context) {
        super(context, R.style.tip_dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_timer, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SystemUtil.dip2qx(getContext(), 110);
        params.height = SystemUtil.dip2qx(getContext(), 110);
        params.alpha = 1f;
        window.setAttributes(params);
        setCancelable(false);

        tv_time = view.findViewById(R.id.tv_time);
    }

    public void setTotalTime(int total) {
        // Two seconds are added here and taken off again in onTick, so the shown number never
        // reaches 0. For example, setTotalTime(3) gives a 5000 ms timer that shows 3, 2 and 1, and
        // the tick at 2 s dismisses the dialog.
        this.total = total + 2;
    }

    public void start() {
        show();
        timer = new CountDownTimer(total * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) Math.ceil(millisUntilFinished / 1000f);
                if (time > 2) {
                    tv_time.setText((time - 2) + "");
                } else {
                    dismiss();
                }
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // This stops further ticks from touching the text view once the dialog is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
