/*
 * Shows a centred dialog reporting a sign-in reward, which closes itself 1.5 seconds after show.
 * The public constructors inflate the layout and set up the window through initDialog. The two
 * setters only change text views that initDialog found, so they need one of the public
 * constructors to have run first. The user cannot close the dialog themselves, so the timer
 * started in show is what dismisses it.
 */
package com.dorraria.ykcs.business.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SignInSuccessDialog extends Dialog {
    private String mGrowthValue;
    private TextView mSignInTvGrowthValue;
    private TextView mSignInTvGrowthName;
    /**
     * Delay in milliseconds before show closes the dialog, so 1500 gives 1.5 seconds.
     */
    private static final int SHOW_TIME = 1500;

    public String getGrowthValue() {
        return mGrowthValue;
    }

    /**
     * Stores the raw value and shows it after the fixed prefix, so "5" is displayed as "成长值+5"; a
     * null value appears as the text "null" because of how String.format handles it.
     */
    public void setGrowthValue(String growthValue) {
        mGrowthValue = growthValue;
        mSignInTvGrowthValue.setText(String.format("成长值+%s", growthValue));
    }

    /**
     * A null or empty name leaves whatever text the view already has, from the layout or from an
     * earlier call.
     */
    public void setGrowthName(String growthName) {
        if (!TextUtils.isEmpty(growthName)) {
            mSignInTvGrowthName.setText(growthName);
        }
    }

    /**
     * Uses the middleDialog theme and then runs the same setup as the themed constructor.
     */
    public SignInSuccessDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    private SignInSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SignInSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    /**
     * Inflates with no parent, so setContentView is what places the view inside the dialog window.
     */
    private void initDialog(Context context) {
        int dialogHeight;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in_success, null);
        setContentView(view);
        mSignInTvGrowthValue = (TextView) view.findViewById(R.id.sign_in_tv_growth_value);
        mSignInTvGrowthName = (TextView) view.findViewById(R.id.sign_in_tv_growth_name);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The height wraps its content, while the width comes from 220 through SystemUtil.dip2qx.
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = dialogHeight;
        lp.gravity = Gravity.CENTER;
        lp.width = SystemUtil.dip2qx(context, 220);

        // Disables both outside touches and the back key, so only dismiss calls, including the
        // timer's, can close it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * 显示后经过 SHOW_TIME 毫秒自动关闭
     */
    @Override
    public void show() {
        // The dialog is shown before the timer starts, so the delay is counted from when it
        // appears.
        super.show();
        // The timer emits one value after the delay, and observeOn moves the dismiss call onto the
        // main thread, where dialog methods must run.
        Observable.timer(SHOW_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long value) {
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error also dismisses the dialog, since otherwise nothing else could
                        // close it.
                        dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
