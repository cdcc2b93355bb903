/*
 * Confirms a login started by scanning a QR code. The bundle supplies a callback URL and a
 * QrLoginBean, whose icon and page text are shown. The login button posts the encoded callback URL
 * to the bean's login path on the app's base URL. While the request runs, the status text shows
 * the bean's loading text; on error or failure it goes back to the page text, and on success a
 * toast is shown and the activity closes. Cancel simply closes the activity.
 */
package com.dorraria.ykcs.business.account.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.mine.bean.QrLoginBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description：扫一扫登录<br>
 */
public class ScanLoginActivity extends RootActivity {


    //题目图标/Image
    @BindView(R.id.scan_login_tv_icon)
    ImageView mScanLoginTvIcon;
    //登录状态
    @BindView(R.id.scan_login_tv_logining_status)
    TextView mScanLoginTvLoginingStatus;

    /**
     * Read from the bundle in initData and passed through CommonUtils.base64 before it is sent.
     */
    private String mCallbackUrl;
    /**
     * Supplies the icon, page text, loading text and login path. initView and login read it
     * without a null check, so the bundle must carry it under "qrloginbean".
     */
    private QrLoginBean mQrLoginBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        ButterKnife.bind(this);
        // initData must run first because initView reads mQrLoginBean.
        initData();
        initView();
    }

    @Override
    protected void createPresenter() {

    }

    public void initData() {
       Bundle bundle =getBundle();
       mCallbackUrl = bundle.getString("callbackUrl");
       mQrLoginBean = bundle.getParcelable("qrloginbean");
    }

    public void initDataToView() {

    }

    public void initView() {
        setTitle("扫一扫登录");
        GlideImageLoader.with(this, mQrLoginBean.pageIcon, R.mipmap.icon, R.mipmap.icon, mScanLoginTvIcon);
        mScanLoginTvLoginingStatus.setText(mQrLoginBean.pageContent);
    }


    @OnClick({R.id.btn_cancel, R.id.btn_login})
    public void onViewClicked(View view) {
        // The analytics aspect is called in finally, so taps on both buttons are reported even
        // when login() throws; any throwable is rethrown unchanged.
        try {
            @SuppressWarnings("all")
            JoinPoint joinPoint = Factory.makeJP(onViewClickedJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        finish();
                        break;
                    case R.id.btn_login:
                        login();
                        break;
                    default:
                        break;
                }
            } finally {
                com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart onViewClickedJoinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScanLoginActivity.java", ScanLoginActivity.class);
        onViewClickedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewClicked", "com.dorraria.ykcs.business.account.view.ScanLoginActivity", "android.view.View", "view", "", "void"), 108);
    }

    //将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable gets through
        // without a throws clause. The return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }

    private void login() {
        showLoadingView();
        String callbackUrl = CommonUtils.base64(mCallbackUrl);
        // The loading text replaces the page text until a result arrives.
        mScanLoginTvLoginingStatus.setText(mQrLoginBean.loginLoading);
        // The target is AppHelper.getBaseUrl() joined directly to loginUrl with no separator
        // added. Results are observed on the main thread so the callbacks can update views.
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .scanLogin(AppHelper.getBaseUrl() + mQrLoginBean.loginUrl, callbackUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoadingView();
                        ToastUtil.showMessage("登录成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // Puts back the page text that the loading text replaced, so the screen
                        // looks as it did before the tap and login can be tried again.
                        mScanLoginTvLoginingStatus.setText(mQrLoginBean.pageContent);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        mScanLoginTvLoginingStatus.setText(mQrLoginBean.pageContent);
                        hideLoadingView();
                    }
                });
    }

}
