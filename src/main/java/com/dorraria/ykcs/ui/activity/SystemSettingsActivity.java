/*
 * Settings screen that shows the app version and the current cache size, and shows the logout row
 * only while a user is logged in. Every row click goes through one handler that drops further
 * clicks for 300 ms and then dispatches by view id to a web page, cache clearing, the update
 * check, feedback or login, or logout. Measuring the cache size and clearing it both run on the
 * RxJava io scheduler. Their results come back on the main thread, where they update tv_cacheSize.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.CacheUtils;
import com.dorraria.ykcs.utils.DeviceUtil;
import com.dorraria.ykcs.utils.UpdateUtil;
import com.dorraria.ykcs.widgets.DialogAlert;
import com.dorraria.ykcs.widgets.DialogProgress;
import com.dorraria.ykcs.widgets.RippleView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 系统设置
 */
public class SystemSettingsActivity extends BaseActivity {


    @Override
    public int getContentViewId() {
        return R.layout.activity_system_settings;
    }

    /**
     * Visible only while logged in: set from hasLogin() in onCreate and hidden again after a
     * confirmed logout.
     */
    @BindView(R.id.rv_loginOut)
    RippleView rv_loginOut;


    /**
     * Filled asynchronously by refreshCacheSize, or set to "无缓存" after a successful clear.
     */
    @BindView(R.id.tv_cacheSize)
    TextView tv_cacheSize;
    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * True from the first accepted click until the delayed runnable runs 300 ms later, so taps in
     * that window are ignored.
     */
    private boolean clickFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统设置");
        // Kept blank until the background size computation delivers a value; if that computation
        // throws, nothing is emitted and the label stays blank.
        tv_cacheSize.setText("");
        rv_loginOut.setVisibility(hasLogin() ? View.VISIBLE : View.GONE);
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as V1.2.0.
        tv_version.setText("V" + DeviceUtil.getVersionName(this));
        refreshCacheSize();
    }

    /**
     * One handler serves all six rows, and they share the single clickFlag guard, so a tap on one
     * row also blocks the others for 300 ms.
     */
    @OnClick({R.id.rv_clear_cache, R.id.rv_about_me, R.id.rv_suggest, R.id.rv_check_update, R.id.rv_loginOut, R.id.rv_rules})
    void viewClick(final View view) {
        if (!clickFlag) {
            clickFlag = true;
            // The id is read now because the switch runs later, inside the posted runnable.
            final int viewId = view.getId();
            // The Handler is created on the main thread, so the delayed runnable also runs there,
            // where it can start activities and show dialogs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before dispatching, so the next tap is accepted even if
                    // the chosen action opens a dialog or a new screen.
                    clickFlag = false;
                    switch (viewId) {
                        case R.id.rv_rules:
                            WebActivity.launch(SystemSettingsActivity.this, ApiService.Url_Rules, "服务条款");
                            break;
                        case R.id.rv_about_me:
                            WebActivity.launch(SystemSettingsActivity.this, ApiService.Url_About_ME, "关于ME");
                            break;
                        case R.id.rv_clear_cache:
                            clearCache();
                            break;
                        case R.id.rv_check_update:
                            UpdateUtil.checkVersion(SystemSettingsActivity.this, true);
                            break;
                        case R.id.rv_suggest:
                            // Feedback requires a logged-in user; without one the login screen
                            // opens instead.
                            gotoActivity(hasLogin() ? FeedbackActivity.class : LoginActivity.class);
                            break;
                        case R.id.rv_loginOut:
                            loginOut();
                            break;
                    }
                }
            }, 300);
        }
    }

    private void loginOut() {
        // Only the OK button acts; Cancel leaves the session and the screen unchanged.
        DialogAlert.Alert(this, "是否确定退出登录？", new DialogAlert.CallBack() {
            @Override
            public void OkClickListener() {
                // Order matters: the session is cleared first, then the row is hidden, then the
                // login screen opens, and finish() removes settings from the back stack.
                LoginLogic.loginOut();
                Toast.makeText(SystemSettingsActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                rv_loginOut.setVisibility(View.GONE);
                gotoActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void CancelClickListener() {

            }
        });
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // The size comes from CacheUtils.getCacheSize on an io thread and is formatted before
        // delivery. For example, 3670016 bytes gives 3 → "3MB", and 0 bytes gives "无缓存".
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Integer division truncates to whole megabytes, so a cache under 1 MB (for
                    // example 900 KB = 921600 bytes → 0) is shown in kilobytes, rounded up.
                    long bytes = CacheUtils.getCacheSize(SystemSettingsActivity.this);
                    long size = bytes / 1024 / 1024;
                    subscriber.onNext((size > 0 ? size + "MB" : (bytes > 0 ? (bytes + 1023) / 1024 + "KB" : "无缓存")));
                    subscriber.onCompleted();
                } catch (Exception e) {
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String cacheSize) {
                        tv_cacheSize.setText(cacheSize);
                    }
                });
    }

    //清除缓存
    private void clearCache() {
        // The progress dialog opens before the background work starts and is dismissed in the
        // main-thread subscriber whatever the outcome.
        DialogProgress.show(this);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                boolean result = CacheUtils.clearCache(SystemSettingsActivity.this);
                // The boolean result is encoded as "1" or an empty string, and the subscriber
                // tells failure apart with TextUtils.isEmpty.
                subscriber.onNext(result ? "1" : "");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        DialogProgress.dismiss();
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(SystemSettingsActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SystemSettingsActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
                            // The label is set directly instead of measuring the cache again.
                            tv_cacheSize.setText("无缓存");
                        }
                    }
                });
    }
}
