/*
 * Base activity that nests each subclass layout inside a shared frame of title bar, content
 * container and an overlay slot, and binds a presenter to the activity's lifecycle. onCreate
 * builds the presenter, registers this activity with the application's activity list through a
 * soft reference, and installs the base layout; setContentView then fills in the title views and
 * puts the subclass layout into the content container. The title, padding and overlay methods all
 * read views found in that step, so they need setContentView to have run first. It also offers a
 * loading dialog, a timed top popup, error and no-data overlays kept at child index 2 of the root
 * view, and navigation helpers that pass a Bundle under one shared key.
 */
package com.brarilin.framework.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.R;
import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.widget.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * V is the view contract and P a presenter bound to it; onCreate casts this activity to V when
 * attaching, so a subclass is expected to implement V itself.
 */
public abstract class RootActivity<V extends ILoadingView, P extends RootPresenter<V>> extends AppCompatActivity implements ILoadingView {


    /**
     * Extra key under which every goActivity overload that takes a Bundle stores it, and under
     * which getBundle reads it back.
     */
    public static final String BUNDLE = "bundle";
    /**
     * Base container; the overlay methods use its child at index 2 as the single slot for the
     * error or no-data view.
     */
    protected RelativeLayout root_view;

    /**
     * Set by the subclass in createPresenter and may stay null; every use here checks for null
     * first.
     */
    public P mPresenter;

    /**
     * Holds the subclass layout; its first child is the view that setStatusBarRect pads.
     */
    private FrameLayout content_container;

    public TitleViews titleViews;

    private PopupWindow mPopupWindow;

    /**
     * The same reference object is added to the app manager in onCreate and removed in onDestroy,
     * so removal matches on this instance.
     */
    private SoftReference<Activity> mActivitySoftReference;

    /**
     * Created lazily and set back to null when hidden, so a show after a hide builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Non-null only after addRedPointListener; onDestroy unregisters it only in that case.
     */
    private RedPointBroadcastReceiver mRedPointBroadcastReceiver;

    /**
     *显示加载提示
     */
    @Override
    public void showLoadingView() {
        // Reuses the current dialog, and the isShowing check keeps repeated calls from showing it
        // twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏所有提示
     */
    public void hideEmptyView() {
        // Clears the loading dialog and whatever overlay sits at index 2 of the root view.
        hideLoadingView();
        hideNetWorkErrorView();
        hideNoDataView();
    }
    /**
     * 隐藏加载提示
     */
    @Override
    public void hideLoadingView() {

        // Posted to the UI thread so it can be called from background callbacks; the null check
        // runs only when the runnable executes.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

            }
        });
    }

    /**
     * Top margin given to overlays when the title bar container is GONE; set through
     * setTitleBarHeight.
     */
    protected int titleBarHeight;

    /**
     * 占位top 布局
     */
    public void setStatusBarRect() {
        // Works only on KitKat and above and only while the divider is GONE, as after
        // hideTitleBar; otherwise it returns without setting isFitSystemStatusRect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                titleViews.title_divider.getVisibility() != View.GONE) {
            return;
        }
        // Child 0 is the root of the subclass layout; it is null until setContentView has run.
        View subContentView = content_container.getChildAt(0);
        if (subContentView == null) {
            throw new IllegalArgumentException("setStatusBarRect 要在setContentView之后调用");
        }
        int statusRect = DeviceInfo.getStatusBarHeight(this);
        //获取到填充上、下、右、左的值
        int paddingBottom = subContentView.getPaddingBottom();
        int paddingTop = subContentView.getPaddingTop();
        int paddingRight = subContentView.getPaddingRight();
        int paddingLeft = subContentView.getPaddingLeft();
        //动态设置填充值
        subContentView.setPadding(paddingLeft, paddingTop + statusRect, paddingRight, paddingBottom);
        // Records that the status bar height is now in the top padding; e.g. top padding 16 and
        // status bar 72 gives 88, and setTitleBarHeight will add 72 as well.
        isFitSystemStatusRect = true;
    }

    public boolean isFitSystemStatusRect = false;

    /**
     * Example: height 120 with a 72 status bar gives 192 if setStatusBarRect ran before, else 120;
     * calling it earlier skips the addition.
     */
    public void setTitleBarHeight(int height){
        this.titleBarHeight = height;
        if (isFitSystemStatusRect){
            int statusRect = DeviceInfo.getStatusBarHeight(this);
            this.titleBarHeight = this.titleBarHeight + statusRect;
        }
    }

    /**
     * 设置屏幕的方向
     */
    public void setScreenOrientation() {
        // Called from onCreate, so a subclass can override it to pick another orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The presenter is created before addObserver and attachView because both skip a null
     * presenter; the base layout goes through super.setContentView so this class's own override,
     * which runs initBaseView, is not triggered here.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivitySoftReference = new SoftReference<>(this);
        RootApplication.mAppManager.addActivity(mActivitySoftReference);
        //创建presenter
        createPresenter();
        //添加组件生命周期管理
        addObserver();
        //设置方向
        setScreenOrientation();
        if (mPresenter != null) {
            // Unchecked cast; it only holds if the subclass implements V.
            mPresenter.attachView((V) this);
        }
        //设置M控制栏颜色 hook
        matchStatusBarColor();
        //设置canvas
        super.setContentView(R.layout.activity_base);
        // Empty holder here; initBaseView fills its fields when the subclass calls setContentView.
        titleViews = new TitleViews();
    }

    /**
     * 添加组件生命周期管理
     */
    private void addObserver() {
        // Registers the presenter for lifecycle callbacks, which requires RootPresenter to be a
        // lifecycle observer.
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
        }
    }
    //创建presenter
    protected abstract void createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消presenter的监听
        if (mPresenter != null) {
            // Detaches first so presenter callbacks stop reaching this activity during the rest of
            // teardown.
            mPresenter.detachView();
        }
        //从管理列表中移除
        RootApplication.mAppManager.removeActivity(mActivitySoftReference);
        //取消加载的弹框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        //取消弹框
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        if (mRedPointBroadcastReceiver!=null){
            // Receivers registered on this context have to be unregistered before it is destroyed,
            // or Android reports a leaked receiver.
            unregisterReceiver(mRedPointBroadcastReceiver);
        }
        //清除倒计时
        if (mPopupwindowDisposable != null) {
            // Stops a pending popup timer so it does not fire after destroy.
            mPopupwindowDisposable.dispose();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // initBaseView must run first because it finds content_container, the target of the
        // inflation below.
        initBaseView();
        addSubContentView(layoutResID);
    }

    private void addSubContentView(int layoutResID) {

        // attachToRoot true adds the inflated layout straight into the container.
        getLayoutInflater().inflate(layoutResID, content_container, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // On M and above the root turns white, matching the light status bar flag set in
            // matchStatusBarColor, which draws dark status bar icons.
            root_view.setBackgroundResource(R.color.white);

        }
    }


    /**
     * LAYOUT_FULLSCREEN lets content draw under the status bar; on N and above a hidden DecorView
     * color field is set to transparent by reflection, and any failure is swallowed, keeping the
     * platform default.
     */
    public void matchStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //android 7.0
                try {
                    Class<?> clazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = clazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void setContentView(View view) {
        initBaseView();
        addSubContentView(view);
    }

    private void addSubContentView(View view) {
        // Added with the container's default layout params, unlike the inflated variant.
        content_container.addView(view);
    }

    /**
     * Looks up every title and container view in the base layout; the left container gets a
     * listener that finishes the activity, which a subclass can replace afterwards.
     */
    private void initBaseView() {

        titleViews.custom_title = findViewById(R.id.custom_title);
        titleViews.title_divider = findViewById(R.id.title_divider);
        titleViews.title_bar_container = findViewById(R.id.title_bar_container);

        titleViews.center_container = findViewById(R.id.center_container);

        titleViews.center_container_left_image = findViewById(R.id.center_container_left_image);

        titleViews.center_container_title_text = findViewById(R.id.center_container_title_text);

        titleViews.center_container_right_image = findViewById(R.id.center_container_right_image);

        titleViews.left_container = findViewById(R.id.left_container);
        titleViews.left_container_left_image = findViewById(R.id.left_container_left_image);
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleViews.left_container_right_image = findViewById(R.id.left_container_right_image);
        titleViews.left_container_title_text = findViewById(R.id.left_container_title_text);

        titleViews.right_container = findViewById(R.id.right_container);
        titleViews.right_container_left_image = findViewById(R.id.right_container_left_image);
        titleViews.right_container_right_image = findViewById(R.id.right_container_right_image);
        titleViews.right_container_title_text = findViewById(R.id.right_container_title_text);

        titleViews.center_container = findViewById(R.id.center_container);
        titleViews.center_container_left_image = findViewById(R.id.center_container_left_image);
        titleViews.center_container_right_image = findViewById(R.id.center_container_right_image);
        titleViews.center_container_title_text = findViewById(R.id.center_container_title_text);


        content_container = findViewById(R.id.content_container);

        root_view = findViewById(R.id.activity_base_container);
    }


    /**
     * GONE frees the space; it also lets setStatusBarRect take effect, since that method requires
     * a GONE divider.
     */
    public void hideTitleBar() {
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.title_bar_container.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        titleViews.title_divider.setVisibility(View.VISIBLE);
        titleViews.title_bar_container.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the bar's space in the layout while hiding it.
     */
    public void hideTitleBarInvisible() {
        titleViews.title_divider.setVisibility(View.INVISIBLE);
        titleViews.title_bar_container.setVisibility(View.INVISIBLE);
    }

    public void hideDivider() {
        titleViews.title_divider.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes to the centered title text rather than the window title; this needs setContentView to
     * have filled titleViews.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleViews.center_container_title_text.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleViews.center_container_title_text.setText(titleId);

    }

    /**
     * Holder for the views of the custom title bar: left, center and right containers, each with
     * two images and a text.
     */
    public static class TitleViews {
        public RelativeLayout custom_title;
        public View title_divider;
        public RelativeLayout title_bar_container;
        public LinearLayout left_container;
        public ImageView left_container_left_image;
        public ImageView left_container_right_image;
        public TextView left_container_title_text;


        public LinearLayout center_container;
        public ImageView center_container_left_image;
        public TextView center_container_title_text;
        public ImageView center_container_right_image;

        public LinearLayout right_container;
        public ImageView right_container_left_image;
        public ImageView right_container_right_image;
        public TextView right_container_title_text;

    }


    /**
     * 获取传过来的参数
     */
    public Bundle getBundle() {
        // Returns null when the starting Intent carried no extra under BUNDLE.
        return getIntent().getBundleExtra(BUNDLE);
    }

    /**
     * Each overload starts the target and, if isfinish is true, finishes this activity afterwards;
     * the others add a Bundle, a request code or FLAG_ACTIVITY_NEW_TASK.
     */
    public void goActivity(Class<?> clzz, Boolean isfinish) {
        startActivity(new Intent(this, clzz));
        if (isfinish) {
            this.finish();
        }
    }


    public void goActivity(Class<?> clzz, Boolean isfinish, boolean newtask) {
        Intent intent = new Intent(this, clzz);
        if (newtask) {
            // setFlags replaces any earlier flags on the Intent with only this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        if (isfinish) {
            this.finish();
        }
    }

    public void goActivity(Class<?> clzz, Bundle bundle, Boolean isfinish) {
        Intent intent = new Intent(this, clzz);
        intent.putExtra(BUNDLE, bundle);
        startActivity(intent);
        if (isfinish) {
            this.finish();
        }
    }

    public void goActivity(Class<?> clzz, Boolean isfinish, int requestCode) {
        startActivityForResult(new Intent(this, clzz), requestCode);
        if (isfinish) {
            this.finish();
        }
    }

    public void goActivity(Class<?> clzz, Bundle bundle, Boolean isfinish, boolean newtask) {
        Intent intent = new Intent(this, clzz);
        if (newtask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BUNDLE, bundle);
        startActivity(intent);
        if (isfinish) {
            this.finish();
        }
    }

    public void goActivity(Class<?> clzz, Bundle bundle, Boolean isfinish, int requestCode) {
        Intent intent = new Intent(this, clzz);
        intent.putExtra(BUNDLE, bundle);
        startActivityForResult(intent, requestCode);
        if (isfinish) {
            this.finish();
        }
    }

    public void goActivity(Class<?> clzz, Bundle bundle, Boolean isfinish, int requestCode, boolean newtask) {
        Intent intent = new Intent(this, clzz);
        if (newtask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BUNDLE, bundle);
        startActivityForResult(intent, requestCode);
        if (isfinish) {
            this.finish();
        }
    }

    /**
     * 添加一个可点击的弹窗
     */
    public void addPopupWindow(View view, int second) {
        // Dismisses any current popup and its timer, so only one popup is tracked at a time.
        canclePopuCountdown();
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popuWindow的属性
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        // Gives the popup a background drawable, which PopupWindow needs in order to handle
        // outside touches.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the activity's content view and shown at the top, full width.
        mPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.TOP, 0, 0);
        //进行倒计时
        if (second > 0) {
            // With second 3 the timer fires once after three seconds and dismisses on the main
            // thread; zero or a negative value keeps the popup until canclePopuCountdown or
            // onDestroy.
            Observable.timer(second, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so canclePopuCountdown and onDestroy can stop the timer.
                    mPopupwindowDisposable = d;
                }

                @Override
                public void onNext(Long value) {
                    // onNext dismisses; onComplete, which follows a timer's single emission, then
                    // clears the disposable.
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mPopupwindowDisposable = null;
                    mPopupWindow = null;
                }

                @Override
                public void onComplete() {
                    mPopupwindowDisposable = null;
                    mPopupWindow = null;
                }
            });
        }
    }

    /**
     * Disposable of the pending popup timer, null when none is running.
     */
    private Disposable mPopupwindowDisposable;

    /**
     * 取消popuWindow的显示
     */
    public void canclePopuCountdown() {
        // The pending timer is disposed here too, so it cannot dismiss a popup added later.
        if (mPopupWindow != null) {
            // Does nothing when no popup is tracked.
            mPopupWindow.dismiss();
            if (mPopupwindowDisposable != null) {
                mPopupwindowDisposable.dispose();
            }
            mPopupwindowDisposable = null;
            mPopupWindow = null;
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
    }

    /**
     * Listens for the "update_red_point" action; each call registers a new receiver and overwrites
     * the field.
     */
    public void addRedPointListener() {
        IntentFilter filter = new IntentFilter("update_red_point");
        mRedPointBroadcastReceiver = new RedPointBroadcastReceiver();
        registerReceiver(mRedPointBroadcastReceiver, filter);
    }

    /**
     * Hook, empty here, called on every red point broadcast.
     */
    public void updateRedPoint() {
    }

    private class RedPointBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateRedPoint();
        }
    }


    /**
     * Builds the retry overlay and puts it at index 2, replacing any overlay already there.
     */
    public void showNetWorkErrorView() {
        View view = View.inflate(this, R.layout.layout_error_view, null);
        view.setTag("error_view");
        // Removes only a child tagged "error_view", so an untagged child at index 2 stays.
        if (root_view.getChildCount() > 2 && "error_view".equals(root_view.getChildAt(2).getTag())) {
            root_view.removeViewAt(2);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placed below the title bar; when the bar is GONE, a top margin of titleBarHeight pushes
        // it down instead.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
        if (titleViews.title_bar_container.getVisibility() == View.GONE){
            layoutParams.setMargins(0,titleBarHeight,0,0);
        }
        root_view.addView(view, 2, layoutParams);
        TextView tv_no_data_des = view.findViewById(R.id.tv_no_data_des);
        tv_no_data_des.setText("网络繁忙，请点击重试");
        LinearLayout ll_click = view.findViewById(R.id.ll_click);
        // Loading ends when the overlay appears; tapping retry shows loading again and calls
        // refresh.
        hideLoadingView();
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                refresh();
            }
        });
    }

    public void hideNetWorkErrorView() {
        if (root_view.getChildCount() > 2 && "error_view".equals(root_view.getChildAt(2).getTag())) {
            root_view.removeViewAt(2);
        }
    }

    /**
     * An imgId of -1 keeps the icon defined in the layout; the overlay view is returned to the
     * caller.
     */
    public View showNoDataView(String description, int imgId) {
        View view = View.inflate(this, R.layout.layout_error_view, null);
        view.setTag("error_view");
        if (root_view.getChildCount() > 2 && "error_view".equals(root_view.getChildAt(2).getTag())) {
            root_view.removeViewAt(2);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
        if (titleViews.title_bar_container.getVisibility() == View.GONE){
            layoutParams.setMargins(0,titleBarHeight,0,0);
        }
        root_view.addView(view, 2, layoutParams);
        ImageView iv_no_data_icon = view.findViewById(R.id.iv_no_data_icon);
        if (imgId != -1) {
            iv_no_data_icon.setImageResource(imgId);
        }
        TextView tv_no_data_des = view.findViewById(R.id.tv_no_data_des);
        tv_no_data_des.setText(description);
        LinearLayout ll_click = view.findViewById(R.id.ll_click);
        hideLoadingView();
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                refresh();
            }
        });
        return view;
    }

    /**
     * Puts a caller-built view into the same slot, tagged so the hide methods can find it; no top
     * margin is applied here.
     */
    public void showNoDataView(View view) {
        view.setTag("error_view");
        if (root_view.getChildCount() > 2 && "error_view".equals(root_view.getChildAt(2).getTag())) {
            root_view.removeViewAt(2);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
        root_view.addView(view, 2, layoutParams);
    }

    public void hideNoDataView() {
        // Both overlay kinds share the "error_view" tag, so this removes whichever one is at index
        // 2.
        if (root_view.getChildCount() > 2 && "error_view".equals(root_view.getChildAt(2).getTag())) {
            root_view.removeViewAt(2);
        }
    }
}
