/*
 * Provides a process-wide event bus built on one serialized PublishSubject. post hands an object
 * only to subscribers present at that moment, and drops it if there are none. getFlowable and
 * doSubscribe filter the stream by class, subscribe on the io scheduler and deliver on the Android
 * main thread. releaseBus completes the stream and clears the singleton, so the next getDefault
 * builds a fresh bus.
 */
package com.brarilin.framework.core;

import android.util.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * <pre>
 *     Description: rx事件 订阅和发布基类
 * </pre>
 */
public class RxBus {




    /**
     * volatile makes the double-checked locking in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile RxBus defaultInstance;

    private final Subject<Object> bus;

    private static String TAG = "RxEvent";

    // PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者
    private RxBus() {
        // toSerialized allows onNext to be called from several threads at once.
        bus = PublishSubject.create().toSerialized();
    }

    // 单例RxBus
    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    // 发送一个新的事件，没有订阅者时丢弃
    public void post(Object o) {
        if (!bus.hasObservers()) {
            return;
        }
        bus.onNext(o);
    }

    /**
     * Behaves exactly like post(Object); it only narrows the accepted type.
     */
    public void post(RxEvent o) {
        if (!bus.hasObservers()) {
            return;
        }
        bus.onNext(o);
    }

    // 类名ofType(T)过滤事件，只接受自己支持的类型                    对$Child内部类同样有效
    public <T> Flowable<T> getFlowable(Class<T> type) {
        // BUFFER queues events when a subscriber is slower than posting; ofType also passes
        // subclasses of type.
        return bus.toFlowable(BackpressureStrategy.BUFFER).ofType(type);
    }

    /**
     * 返回封装的事件
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Flowable<RxEvent<T>> getDecoFlowable(Class<T> clazz) {
        try {
            @SuppressWarnings("unchecked")
            Flowable<RxEvent<T>> flowable = (Flowable<RxEvent<T>>) bus.toFlowable(BackpressureStrategy.BUFFER).ofType(Class.forName("com.brarilin.framework.core.RxEvent"));
            return flowable;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 确定接收消息的数据类型与生产消息的类型一致
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> onNext, Consumer<Throwable> onError) {
        // The caller owns the returned Disposable and must dispose it to stop receiving events.
        return getFlowable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    // 确定接收消息的数据类型与生产消息的类型一致
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> onNext) {
        return getFlowable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "doSubscribe error", throwable);
                    }
                });
    }


    // 判断是否有订阅者
    public boolean hasObservers() {
        return bus.hasObservers();
    }

    /**
     * 结束事件流并清除单例
     */
    public void releaseBus() {
        // Existing subscribers get onComplete. Anyone still holding the old instance keeps the
        // completed bus.
        bus.toSerialized().onComplete();
        defaultInstance = null;
    }

}
