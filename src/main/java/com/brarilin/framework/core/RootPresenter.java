/*
 * Presenter base class that holds its view through a SoftReference, collects Rx subscriptions, and
 * turns host lifecycle events into do* hooks. ON_DESTROY disposes every collected subscription
 * before doDestorty. loadViewSchTrans wraps a stream so that work runs on the io scheduler while
 * the attached view shows and hides its loading view on the main thread.
 */
package com.brarilin.framework.core;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.brarilin.framework.core.exception.ViewRecoverException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.lang.ref.SoftReference;

/**
 * 绑定 的presenter
 */

public class RootPresenter<V extends ILoadingView> implements LifecycleObserver {
    /**
     * A soft reference may be cleared under memory pressure, so callers check isAttachView or
     * catch the exception from getView.
     */
    private SoftReference<V> mView;
    /**
     * Once disposed, a CompositeDisposable disposes any later addition at once, so this presenter
     * cannot collect subscriptions after preDestorty.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public RootPresenter() {

    }


    /**
     * 处理activity与presener之间的通信
     *
     * @param view
     */
    public void attachView(V view) {
        // Replaces any earlier view reference.
        this.mView = new SoftReference<>(view);

    }

    public void detachView() {
        if (mView != null) {
            // After clearing, isAttachView is false and getView throws.
            mView.clear();
        }
        onDetachView();
    }

    /**
     * 表明view是否关联
     */
    public boolean isAttachView() {
        return mView != null && mView.get() != null;
    }

    /**
     * 获取view引用
     */
    public V getView() throws ViewRecoverException {
        // Throws ViewRecoverException when the view was never attached, has been detached, or has
        // been collected.
        if (!isAttachView()) {
            throw new ViewRecoverException(getClass()
                    .getName() + "'s view is recycled");
        }
        return mView.get();
    }

    /**
     * 加载view转换
     *
     * @return
     */
    protected ObservableTransformer loadViewSchTrans() {
        return loadViewSchTrans(true);
    }

    /**
     * 加载view转换
     *
     * @param isShow 是否显示
     * @return
     */
    protected ObservableTransformer loadViewSchTrans(final boolean isShow) {
        return new ObservableTransformer() {

            @Override
            public ObservableSource apply(Observable upstream) {
                // The outer subscribeOn(mainThread) subscribes first, so doOnSubscribe shows the
                // loading view on the main thread; the inner subscribeOn(io) then moves the
                // source's work onto io, and results arrive on the main thread.
                return upstream
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable)
                                    throws Exception {
                                // The attachment check avoids the ViewRecoverException that
                                // getView throws; isShow false skips the loading view entirely.
                                if (isAttachView()) {
                                    if (isShow) {
                                        getView().showLoadingView();
                                    }
                                }
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally runs on completion, error or disposal, so the loading
                                // view is hidden in every case.
                                if (isAttachView()) {
                                    if (isShow) {
                                        getView().hideLoadingView();
                                    }
                                }
                            }

                        });
            }
        };
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }


    /**
     * Because RootFragment registers the presenter on the activity, these events come from the
     * activity's lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void preCreate() {
        doCreate();
    }

    /**
     * 相当于被管理的 onCreate
     */
    public void doCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void preStart() {
        doStart();
    }

    /**
     * 相当于被管理的 onStart
     */
    public void doStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void preStop() {
        doStop();
    }

    /**
     * 相当于被管理的 onStop
     */
    public void doStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void preDestorty() {
        // RootFragment.onDestroy may also call this directly, and disposing an already disposed
        // composite does nothing.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        doDestorty();
    }

    /**
     * 相当于被管理的 onDestory
     */
    public void doDestorty() {

    }


    /**
     * 当与view解绑时回调
     */
    public void onDetachView() {

    }
}
