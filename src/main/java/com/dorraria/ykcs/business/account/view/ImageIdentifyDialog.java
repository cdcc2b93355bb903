/*
 * Shows an image-code dialog. It loads a code picture for this device from the server, lets the
 * user type what the picture shows, and passes the trimmed text to a registered listener on
 * confirm. initDialog, run from the public constructors, inflates the layout, wires both clicks to
 * onClick, sizes the window and fetches the first image. Tapping the image fetches a new one, and
 * show also opens the soft keyboard for the input after a short delay. Every click is reported to
 * ViewOnClickListenerAspectj whatever the handler does.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.http.ServiceFactory;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.dorraria.ykcs.R;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ImageIdentifyDialog extends Dialog implements View.OnClickListener {
    private ImageView mLoginIvImageIdentify;
    private EditText mLoginEtImageIdentify;
    private TextView mLoginBtSure;
    /**
     * This listener is optional; when it is unset, confirming a code still dismisses the dialog,
     * but the code goes nowhere.
     */
    private OnClickListener mOnClickListener;

    /**
     * Inside this class, OnClickListener resolves to the nested interface below, not to
     * View.OnClickListener.
     */
    public void setOnClickListener(OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
    }

    public ImageIdentifyDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    public ImageIdentifyDialog(Context context, int theme) {
        super(context, theme);
        initDialog(context);
    }

    private ImageIdentifyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_check_image, null));
        mLoginIvImageIdentify = findViewById(R.id.login_iv_image_identify);
        mLoginIvImageIdentify.setOnClickListener(this);
        mLoginEtImageIdentify = findViewById(R.id.login_et_image_identify);
        mLoginBtSure = findViewById(R.id.login_bt_sure);
        mLoginBtSure.setOnClickListener(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (DeviceInfo.getDisplayMetrics(context).widthPixels * 0.75);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        // The URL is baseUrl plus me7/account/, then the MD5 form of the device's unique number,
        // then .image, then a fresh UUID as random. Each request URL therefore differs, so a
        // cached picture is not reused.
        GlideImageLoader.with(context, String.format(ServiceFactory.getInstance().baseUrl + "me7/account/%s.image?random=" + UUID.randomUUID(), DeviceInfo.getUniqueNumMd5(RootApplication.mRootApp)), mLoginIvImageIdentify);
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ImageIdentifyDialog.java", ImageIdentifyDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dorraria.ykcs.business.account.view.ImageIdentifyDialog", "android.view.View", "v", "", "void"), 83);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.login_bt_sure:
                        String imageIdentify = mLoginEtImageIdentify.getText().toString().trim();
                        // Blank or whitespace-only input keeps the dialog open and shows a prompt
                        // toast.
                        if (TextUtils.isEmpty(imageIdentify)) {
                            ToastUtil.showMessage(R.string.login_input_image_identify);
                        } else {
                            dismiss();
                            if (mOnClickListener != null) {
                                mOnClickListener.onSure(imageIdentify);
                            }
                        }
                        break;
                    case R.id.login_iv_image_identify:
                        // This builds the same URL as initDialog but with a new UUID, so a new
                        // picture is requested.
                        GlideImageLoader.with(getContext(), String.format(ServiceFactory.getInstance().baseUrl + "me7/account/%s.image?random=" + UUID.randomUUID(), DeviceInfo.getUniqueNumMd5(RootApplication.mRootApp)), mLoginIvImageIdentify);
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void show() {
        super.show();
        // Waits 200 ms on an io-scheduler timer, then opens the keyboard for the input on the main
        // thread, so the request comes after the dialog window has been shown.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        SystemUtil.openKey(getContext(), mLoginEtImageIdentify);
                    }
                });
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the trimmed, non-empty code the user typed when confirming.
     */
    public interface OnClickListener {
        void onSure(String code);
    }
}
