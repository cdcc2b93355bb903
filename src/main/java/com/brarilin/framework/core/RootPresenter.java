package com.brarilin.framework.core;

import android.arch.lifecycle.c_2;
import android.arch.lifecycle.d_2;
import android.arch.lifecycle.l;

import com.brarilin.framework.core.exception.ViewRecoverException;

import io.reactivex.a.a_2;
import io.reactivex.a.b_2;
import io.reactivex.c.f;
import io.reactivex.n;
import io.reactivex.s;
import io.reactivex.t;

import java.lang.ref.SoftReference;

/**
 * 绑定 的presenter
 */

public class RootPresenter<V extends ILoadingView> implements d_2 {
    /**
     * The view is held through a SoftReference so the presenter does not keep a destroyed view
     * alive; callers must check isAttachView before use.
     */
    private SoftReference<V> mView;
    private a_2 compositeDisposable = new a_2();

    public RootPresenter() {

    }


    /**
     * 处理activity与presener之间的通信
     *
     * @param view
     */
    public void attachView(V view) {
        this.mView = new SoftReference<>(view);

    }

    public void detachView() {
        if (mView != null) {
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
    protected t loadViewSchTrans() {
        return loadViewSchTrans(true);
    }

    /**
     * 加载view转换
     *
     * @param isShow 是否显示
     * @return
     */
    protected t loadViewSchTrans(final boolean isShow) {
        return new t() {

            @Override
            public s apply(n upstream) {
                // The first subscribeOn wins for the upstream, so work runs on the background
                // scheduler; the later subscribeOn on the main thread only affects the
                // doOnSubscribe step, so the loading view is shown on the UI thread. Results are
                // observed on the main thread.
                return upstream
                        .subscribeOn(io.reactivex.h.a_2.b())
                        .unsubscribeOn(io.reactivex.h.a_2.b())
                        .doOnSubscribe(new f<b_2>() {
                            @Override
                            public void accept(b_2 disposable)
                                    throws Exception {
                                if (isAttachView()) {
                                    if (isShow) {
                                        getView().showLoadingView();
                                    }
                                }
                            }
                        })
                        .subscribeOn(io.reactivex.android.b.a_2.a())
                        .observeOn(io.reactivex.android.b.a_2.a())
                        .doFinally(new io.reactivex.c.a_2() {
                            @Override
                            public void run() throws Exception {
                                // The loading view is hidden after completion, error or disposal,
                                // but only if the view is still attached.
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

    public void addDisposable(b_2 disposable) {
        compositeDisposable.a(disposable);
    }


    @l(a = c_2.a_2.ON_CREATE)
    public void preCreate() {
        doCreate();
    }

    /**
     * 相当于被管理的 onCreate
     */
    public void doCreate() {

    }

    @l(a = c_2.a_2.ON_START)
    public void preStart() {
        doStart();
    }

    /**
     * 相当于被管理的 onStart
     */
    public void doStart() {

    }

    @l(a = c_2.a_2.ON_STOP)
    public void preStop() {
        doStop();
    }

    /**
     * 相当于被管理的 onStop
     */
    public void doStop() {

    }

    @l(a = c_2.a_2.ON_DESTROY)
    public void preDestorty() {
        // All disposables added through addDisposable are disposed when the lifecycle owner is
        // destroyed, before doDestorty runs; anything added afterwards is disposed immediately by
        // the composite.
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
