/*
 * A non-cancelable dialog that shows a booked appointment time and a completion button. The caller
 * sets the time text and a listener. Tapping the button dismisses the dialog and then calls the
 * listener's onComplete, if one is set.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorraria.ykcs.R;

public class AppointmentTimeSuccessDialog extends Dialog implements View.OnClickListener {
    private TextView mAppointmentTimeSuccessTvTime;
    private Button mAppointmentTimeSuccessBtComplete;
    private OnAppointmentSuccessListener mOnAppointmentSuccessListener;

    public void setOnAppointmentSuccessListener(OnAppointmentSuccessListener onAppointmentSuccessListener) {
        this.mOnAppointmentSuccessListener = onAppointmentSuccessListener;
    }

    public AppointmentTimeSuccessDialog(Context context) {
        // Uses R.style.fullScreenDialog as the default theme.
        this(context, R.style.fullScreenDialog);
    }

    public AppointmentTimeSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private AppointmentTimeSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_appointment_time_success, null);
        setContentView(view);
        mAppointmentTimeSuccessTvTime = view.findViewById(R.id.appointment_time_success_tv_time);
        mAppointmentTimeSuccessBtComplete = view.findViewById(R.id.appointment_time_success_bt_complete);
        mAppointmentTimeSuccessBtComplete.setOnClickListener(this);
        // The window attributes are set to match the parent in both directions with top gravity.
        // Back presses and outside touches are disabled, so only the button closes the dialog.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setAppointmentTime(String appointmentTime) {
        // Adds a fixed second line below the given time, after a line break and a space. It works
        // only on an instance built through initDialog, which is where the text view is found.
        mAppointmentTimeSuccessTvTime.setText(appointmentTime + "\n \u8bf7\u51c6\u65f6\u53c2\u52a0\u53e3\u8bd1\u6d4b\u8bc4");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appointment_time_success_bt_complete) {
            //完成
            dismiss();
            if (mOnAppointmentSuccessListener != null) {
                mOnAppointmentSuccessListener.onComplete();
            }
        }
    }

    public interface OnAppointmentSuccessListener {
        public void onComplete();
    }
}
