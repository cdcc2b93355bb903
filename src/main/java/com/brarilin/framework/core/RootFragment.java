/*
 * Base fragment that wraps each page in a FrameLayout holding a loading placeholder, binds a
 * presenter to the host activity's lifecycle, and delays building the real content until the page
 * is first visible unless the arguments turn lazy loading off. onCreateView always builds a fresh
 * placeholder layout through addPreviewLayout, and onCreateViewLazy, where subclasses call
 * setContentView, runs either at once or later from setUserVisibleHint. The isInit and isStart
 * flags gate the forwarding of resume, pause, start and stop callbacks to the *Lazy hooks so each
 * fires only after lazy creation and without doubling. Empty and network-error overlays are
 * stacked above child 0 and share the "no_data" tag. Showing and hiding the loading view is
 * delegated to the host, which must be a RootActivity.
 */
package com.brarilin.framework.core;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Fade;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.R;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen;

import java.lang.reflect.Field;

/**
 * 懒加载
 */

@SensorsDataTrackFragmentAppViewScreen
public abstract class RootFragment<V extends ILoadingView, P extends RootPresenter<V>> extends Fragment implements ILoadingView {

    /**
     * Parent passed to onCreateView; cleared again in onDestroyView.
     */
    protected ViewGroup container;
    /**
     * Saved from onCreateView and used by setContentView(int), so that method only works between
     * onCreateView and onDestroyView, while this is non-null.
     */
    protected LayoutInflater inflater;
    /**
     * Kept so that setUserVisibleHint can hand the same bundle to onCreateViewLazy when creation
     * is deferred.
     */
    private Bundle savedInstanceState;
    /**
     * Placeholder from getPreviewLayout; setContentView compares against it to decide whether to
     * clear the layout.
     */
    private View loadingView;
    /**
     * Last view given to setContentView; setStatusBarRect pads it and throws while it is still
     * null.
     */
    private View childRootLayout;
    /**
     * Top margin in pixels for the placeholder and overlays; includes the status bar height when
     * the activity fits the status rect.
     */
    private int titleBarHeight;
    /**
     * Child 0 holds the content or placeholder; overlays are appended after it, so the last child
     * is the one drawn on top.
     */
    protected FrameLayout contentLayout;
    /**
     * Expected to be assigned by createPresenter; when it stays null, the presenter steps in
     * onCreate and onDestroy are skipped.
     */
    public P mPresenter;
    public View contentView;
    /**
     * Extra key under which goActivity stores its Bundle, so receivers read it with getBundleExtra
     * on this key.
     */
    public static String BUNDLE = "bundle";
    /**
     * 是否懒加载
     **/
    private boolean isLazyLoad = true;


    /**
     * Argument key; a false value makes onCreateView build the content immediately, even off
     * screen.
     */
    public static final String INTENT_BOOLEAN_LAZY_LOAD = "intent_boolean_lazy_Load";

    /**
     * 创建presenter
     */
    protected abstract void createPresenter();

    /**
     * The unchecked cast (V) this requires the subclass to implement V. The presenter observes the
     * activity's lifecycle, not the fragment's, so its doCreate, doStart and doStop follow
     * activity events.
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
            getActivity().getLifecycle().addObserver(mPresenter);
        }
    }


    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            Lifecycle lifecycle = getActivity().getLifecycle();
            lifecycle.removeObserver(mPresenter);
            // Off the activity's lifecycle, the presenter is torn down here unless the activity's
            // destruction already did it.
            if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                // Disposes the presenter's subscriptions and runs doDestorty before the view is
                // detached, so doDestorty can still reach the view.
                mPresenter.preDestorty();
            }
            mPresenter.detachView();
        }
    }

    /**
     * Final so that subclasses react through onPageHidden instead.
     */
    @CallSuper
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onPageHidden(hidden);
    }


    /**
     * @param hiddenFragment 是否隐藏
     */
    public void onPageHidden(boolean hiddenFragment) {

    }


    /**
     * Final entry point; delegates to onCreateView(Bundle), which always replaces contentView with
     * a new contentLayout, and falls back to the default Fragment view when contentView is null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // A View may have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so it is detached first.
        if (contentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        }
        return contentView;
    }

    /**
     * 获取 contentView
     *
     * @return
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 查找View
     *
     * @param resid View id
     * @return
     */
    public View findViewById(int resid) {
        // Returns null before onCreateView and after onDestroyView, when contentView is null.
        View view = null;

        if (contentView != null) {
            view = contentView.findViewById(resid);
        }

        return view;
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null through
            // reflection; if that field does not exist or cannot be written, the error is rethrown
            // unchecked from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    //fragment 是否已经初始化，防止重复创建
    private boolean isInit = false;

    /**
     * Example: for an off-screen pager page with lazy loading on, getUserVisibleHint is false, so
     * only the placeholder is built; later setUserVisibleHint(true) runs onCreateViewLazy,
     * onResumeLazy and onFragmentStartLazy in that order.
     */
    protected final void onCreateView(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        Bundle data = getArguments();
        if (data != null) {
            // Defaults to the current field value, so when the argument is missing, lazy loading
            // stays on.
            isLazyLoad = data.getBoolean(INTENT_BOOLEAN_LAZY_LOAD, isLazyLoad);
        }
        if (isLazyLoad) {
            if (getUserVisibleHint()) {
                if (!isInit) {
                    isInit = true;
                    addPreviewLayout(LayoutInflater.from(getContext()));
                    onCreateViewLazy(savedInstanceState);
                } else {
                    // Already initialised: only a new placeholder layout is built, and
                    // onCreateViewLazy is not repeated.
                    addPreviewLayout(inflater == null ? LayoutInflater.from(getContext()) : inflater);
                }
            } else {
                addPreviewLayout(inflater == null ? LayoutInflater.from(getContext()) : inflater);
            }
        } else {
            // Non-lazy mode marks the fragment initialised and builds the content at once,
            // whatever its visibility.
            isInit = true;
            addPreviewLayout(LayoutInflater.from(getContext()));
            onCreateViewLazy(savedInstanceState);
        }
    }

    /**
     * 设置预览布局
     *
     * @param inflater
     */
    private void addPreviewLayout(LayoutInflater inflater) {
        // A new FrameLayout is made on every call, so any views added to the previous contentLayout are
        // no longer shown once contentView is replaced.
        contentLayout = new FrameLayout(inflater.getContext());
        // Subclasses may override getPreviewLayout; a null result adds no placeholder and leaves
        // contentLayout without the title-bar margin.
        loadingView = getPreviewLayout(inflater);
        // The fade exists only on API 21 and up; beginDelayedTransition animates the next changes
        // made in contentLayout, fading only the targeted loading view over 300 ms.
        if (Build.VERSION.SDK_INT >= 21) {
            Fade fade = new Fade();
            fade.setDuration(300);
            fade.addTarget(loadingView);
            TransitionManager.beginDelayedTransition(contentLayout, fade);
        }
        if (loadingView != null) {
            contentLayout.addView(loadingView);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
            // The title-bar margin is read here, so setTitleBarHeight must run before the view is
            // created to take effect.
            params.setMargins(0, titleBarHeight, 0, 0);
            contentLayout.setLayoutParams(params);
        }
        contentView = contentLayout;
    }

    /**
     * 获取预览布局
     *
     * @param inflater
     * @return
     */
    protected View getPreviewLayout(LayoutInflater inflater) {
        // Inflating with a null root means the layout_* attributes on the layout's root element
        // are not applied.
        return inflater.inflate(R.layout.fragment_loading_view, null);
    }

    /**
     * 触发刷新
     */
    @Override
    public void refresh() {

    }


    /**
     * 移除预览布局
     */
    public void removePreviewLayout() {

        // loadingView is nulled by onDestroyView once initialised, and then this does nothing.
        if (loadingView != null)
            contentLayout.removeView(loadingView);
    }


    /**
     * Each overlay hide removes at most the topmost "no_data" view, so one call clears at most two
     * stacked overlays.
     */
    public void hideEmptyView() {
        hideLoadingView();
        hideNetWorkErrorView();
        hideNoDataView();

    }


    /**
     * Casts the host activity to RootActivity; any other host throws ClassCastException.
     */
    @Override
    public void hideLoadingView() {
        ((RootActivity) getActivity()).hideLoadingView();
    }

    @Override
    public void showLoadingView() {
        ((RootActivity) getActivity()).showLoadingView();
    }

    @Override
    public void showNetWorkErrorView() {
        View noDataView = View.inflate(getContext(), R.layout.layout_error_view, null);
        noDataView.setTag("no_data");
        // The count check keeps child 0, the content or placeholder, from ever being removed; only
        // a topmost "no_data" overlay is replaced.
        if (contentLayout.getChildCount() > 1) {
            if ("no_data".equals(contentLayout.getChildAt(contentLayout.getChildCount() - 1).getTag())) {
                contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, titleBarHeight, 0, 0);
        contentLayout.addView(noDataView, contentLayout.getChildCount(), layoutParams);
        TextView tv_des = (TextView) noDataView.findViewById(R.id.tv_no_data_des);
        tv_des.setText("网络繁忙，请点击重试");
        LinearLayout ll_click = (LinearLayout) noDataView.findViewById(R.id.ll_click);
        // Unlike showNoDataView, this also hides the activity's loading view.
        hideLoadingView();
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the loading view and calls refresh, which subclasses override to
                // reload.
                showLoadingView();
                refresh();
            }
        });
    }

    @Override
    public void hideNetWorkErrorView() {
        // Removes any view tagged "no_data", so it also removes a no-data overlay, since both
        // kinds share the tag.
        if (contentLayout.getChildCount() > 1) {
            if ("no_data".equals(contentLayout.getChildAt(contentLayout.getChildCount() - 1).getTag())) {
                contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
            }
        }
    }

    @Override
    public View showNoDataView(String text, int imageResId) {
        // The returned view lets callers adjust the overlay further.
        View noDataView = View.inflate(getContext(), R.layout.layout_error_view, null);
        noDataView.setTag("no_data");
        if (contentLayout.getChildCount() > 1) {
            if ("no_data".equals(contentLayout.getChildAt(contentLayout.getChildCount() - 1).getTag())) {
                contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, titleBarHeight, 0, 0);
        contentLayout.addView(noDataView, contentLayout.getChildCount(), layoutParams);
        ImageView iv_icon = (ImageView) noDataView.findViewById(R.id.iv_no_data_icon);
        // Passing -1 keeps the icon defined in the layout.
        if (imageResId != -1) {
            iv_icon.setImageResource(imageResId);
        }
        TextView tv_des = (TextView) noDataView.findViewById(R.id.tv_no_data_des);
        tv_des.setText(text);
        LinearLayout ll_click = (LinearLayout) noDataView.findViewById(R.id.ll_click);
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                refresh();
            }
        });
        return noDataView;
    }

    @Override
    public void showNoDataView(View customView) {
        // Tagging the caller's view lets the hide methods remove it like the built-in overlays.
        customView.setTag("no_data");
        if (contentLayout.getChildCount() > 1) {
            if ("no_data".equals(contentLayout.getChildAt(contentLayout.getChildCount() - 1).getTag())) {
                contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, titleBarHeight, 0, 0);
        // The BELOW rule only takes effect when the parent is a RelativeLayout; inside the
        // FrameLayout contentLayout only the margins apply.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
        contentLayout.addView(customView, contentLayout.getChildCount(), layoutParams);
    }

    @Override
    public void hideNoDataView() {
        // Same removal as hideNetWorkErrorView, because both overlays carry the same tag.
        if (contentLayout.getChildCount() > 1) {
            if ("no_data".equals(contentLayout.getChildAt(contentLayout.getChildCount() - 1).getTag())) {
                contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
            }
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //第一次加载值出现在resume之前，只有滑到可见的时候再处理
        if (isVisibleToUser && !isInit && getContentView() != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            onResumeLazy();
        }

        // Start and stop hooks follow visibility once initialised; isStart records this so onStart
        // and onStop do not fire them a second time.
        if (isInit && getContentView() != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    /**
     * 是否已经执行过onFragmentStartLazy
     */
    private boolean isStart = false;

    protected void onFragmentStartLazy() {
        LogUtils.i(getClass().getSimpleName() + " onFragmentStartLazy");
    }

    protected void onFragmentStopLazy() {
        LogUtils.i(getClass().getSimpleName() + " onFragmentStopLazy");
    }

    /**
     * Subclasses override this hook to call setContentView and build the real content.
     */
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        LogUtils.i(getClass().getSimpleName() + " onCreateViewLazy");
    }

    /**
     * 当setContentView的时候自适应statusBar高度(viewGroup中的第一个子view才有效果哦)
     * 要在setContentView之后调用
     */
    public void setStatusBarRect() {
        // Runs on KitKat and up, and only when the title divider is gone and the activity does not
        // fit the status rect. Each call adds the status bar height to the top padding again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (((RootActivity) getActivity()).titleViews.title_divider.getVisibility() == View.GONE && !((RootActivity) getActivity()).isFitSystemStatusRect) {
                if (childRootLayout == null) {
                    throw new IllegalArgumentException("setStatusBarRect 要在setContentView之后调用");
                }
                int statusBarHeight = DeviceInfo.getStatusBarHeight(getActivity());
                int bottom = childRootLayout.getPaddingBottom();
                int top = childRootLayout.getPaddingTop();
                int right = childRootLayout.getPaddingRight();
                int left = childRootLayout.getPaddingLeft();
                childRootLayout.setPadding(left, top + statusBarHeight, right, bottom);
            }
        }
    }

    /**
     * title的高度
     */
    public void setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
        // Reads the activity, so this must run while the fragment is attached.
        if (((RootActivity) getActivity()).isFitSystemStatusRect) {
            int statusBarHeight = DeviceInfo.getStatusBarHeight(getActivity());
            this.titleBarHeight = this.titleBarHeight + statusBarHeight;
        }
    }

    protected void onResumeLazy() {
        LogUtils.i(getClass().getSimpleName() + " onResumeLazy");
    }

    protected void onPauseLazy() {
        LogUtils.i(getClass().getSimpleName() + " onPauseLazy");
    }

    protected void onDestroyViewLazy() {
        LogUtils.i(getClass().getSimpleName() + " onDestroyViewLazy");
    }

    public void setContentView(int layoutResID) {
        // When the only child is the placeholder, it is kept, and the content goes in at index 0
        // beneath it. Example: [loading] becomes [content, loading]; a second call sees two
        // children, clears everything, and leaves just [content2].
        if (!(contentLayout.getChildCount() == 1 && contentLayout.getChildAt(0).equals(loadingView))) {
            contentLayout.removeAllViews();
        }
        // Passing contentLayout as the root with attachToRoot false makes the inflated root's
        // layout_* attributes apply.
        View childView = inflater.inflate(layoutResID, contentLayout, false);
        this.childRootLayout = childView;
        contentLayout.addView(childView, 0);

    }

    public void setContentView(@NonNull View view) {
        // Unlike the resource variant, this sets childRootLayout before clearing and does not need
        // the saved inflater.
        this.childRootLayout = view;
        if (!(contentLayout.getChildCount() == 1 && contentLayout.getChildAt(0).equals(loadingView))) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view, 0);
    }



    @CallSuper
    @Override
    @Deprecated
    public void onResume() {
        super.onResume();
        // Resume and pause reach the lazy hooks only after lazy creation.
        if (isInit) {
            this.onResumeLazy();
        }
    }

    @CallSuper
    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (isInit) {
            this.onPauseLazy();
        }
    }

    @CallSuper
    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        // Fires only for a visible, initialised fragment that has not started yet.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @CallSuper
    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    /**
     * 跳转页面
     *
     * @param clzz
     * @param finishSelf 是否销毁当前页面
     */
    public void goActivity(Class<?> clzz, Boolean finishSelf) {
        // finishSelf is a boxed Boolean, so passing null throws NullPointerException on unboxing.
        Intent intent = new Intent(getActivity(), clzz);
        startActivity(intent);
        if (finishSelf) {
            getActivity().finish();
        }
    }

    public void goActivity(Class<?> clzz, Boolean finishSelf, boolean newStack) {
        Intent intent = new Intent(getActivity(), clzz);
        // setFlags replaces all existing intent flags with FLAG_ACTIVITY_NEW_TASK.
        if (newStack)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (finishSelf) {
            getActivity().finish();
        }
    }

    /**
     * 带参跳转页面
     *
     * @param clzz
     * @param bundle
     * @param finishSelf 是否销毁当前页面
     */
    public void goActivity(Class<?> clzz, Bundle bundle, Boolean finishSelf) {
        Intent intent = new Intent(getActivity(), clzz);
        // The bundle is nested as a single extra under BUNDLE rather than merged into the intent's
        // extras.
        intent.putExtra(BUNDLE, bundle);
        startActivity(intent);
        if (finishSelf) {
            getActivity().finish();
        }
    }

    /**
     * 带参跳转页面
     *
     * @param clzz
     * @param finishSelf 是否销毁当前页面
     */
    public void goActivity(Class<?> clzz, Boolean finishSelf, int requestCode) {
        Intent intent = new Intent(getActivity(), clzz);
        startActivityForResult(intent, requestCode);
        if (finishSelf) {
            getActivity().finish();
        }
    }


    public void goActivity(Class<?> clzz, Bundle bundle, Boolean finishSelf, boolean newStack) {
        Intent intent = new Intent(getActivity(), clzz);
        if (newStack)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BUNDLE, bundle);
        startActivity(intent);
        if (finishSelf) {
            getActivity().finish();
        }
    }

    public void goActivity(Class<?> clzz, Bundle bundle, Boolean finishSelf, int requestCode) {
        Intent intent = new Intent(getActivity(), clzz);
        intent.putExtra(BUNDLE, bundle);
        startActivityForResult(intent, requestCode);
        if (finishSelf) {
            getActivity().finish();
        }
    }

    public void goActivity(Class<?> clzz, Bundle bundle, Boolean finishSelf, int requestCode, boolean newStack) {
        Intent intent = new Intent(getActivity(), clzz);
        if (newStack)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BUNDLE, bundle);
        startActivityForResult(intent, requestCode);
        if (finishSelf) {
            getActivity().finish();
        }
    }

    @CallSuper
    @Override
    @Deprecated
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and resets isInit, so the next onCreateView runs lazy
        // creation again; onDestroyViewLazy fires only if content was created.
        contentView = null;
        container = null;
        inflater = null;
        if (isInit) {
            onDestroyViewLazy();
            loadingView = null;
        }
        isInit = false;

    }


}
