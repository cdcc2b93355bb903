/*
 * Tracks which gallery item is currently shown by listening for Integer events on the RxBus, and
 * puts that item's view into a shared-element map under the key "image". Subclasses supply the
 * view for a position; the constructor starts the subscription, and unSubscribe ends it.
 */
package com.brarilin.framework.utils;

import android.view.View;

import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEventDecoConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

//图片浏览分享元素view
public abstract class GalleryShareElement {
    private int currentPosition;
    private Disposable subscribe;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public GalleryShareElement() {
        if(subscribe == null || subscribe.isDisposed()){
            // Integer events are observed on the Android main thread, so currentPosition is
            // updated there.
            subscribe = RxBus.getDefault().getDecoFlowable(Integer.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxEventDecoConsumer<Integer>(1) {
                @Override
                public void onReceiveEvent(Integer integer) {
                    super.onReceiveEvent(integer);

                    currentPosition = integer;
                }
            });
        }
    }

    public void putShareElements(Map<String, View> map) {
        // The position is 0 until an event arrives or setCurrentPosition is called.
        View view = getShareElementView(currentPosition);
        map.put("image", view);
    }

    //取消订阅
    public void unSubscribe() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    public abstract View getShareElementView(int pos);

}
