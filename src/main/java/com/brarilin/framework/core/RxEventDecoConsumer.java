package com.brarilin.framework.core;

import android.support.annotation.CallSuper;

import com.brarilin.framework.core.exception.RxEventException;

import io.reactivex.functions.Consumer;

/**
 * <pre>
 *     Description: 装箱的事件消费者 这种情况 一个事件 可以被多个订阅方  用ID识别自己 来消费事件 最好给一个区分id 在使用Consumer的时候
 * </pre>
 */
public  abstract class  RxEventDecoConsumer<T> implements Consumer<RxEvent<T>> {

    private static final String TAG ="RxEvent";

    /**
     * -1 and "" are the unset values. A consumer built with a tag never matches on id unless an
     * event carries -1.
     */
    private  int eventId=-1;
    private  String eventTag="";

    public RxEventDecoConsumer(int eventId){
        if (eventId == -1){
            throw new RxEventException("eventId is not -1");
        }
        this.eventId=eventId;
    }

    public RxEventDecoConsumer(String eventTag){
        if (eventTag == null){
            throw new RxEventException("eventTag is not null");
        }
        this.eventTag=eventTag;
    }
    @Override
    public void accept(RxEvent<T> t) {
        // An event is consumed if its tag matches, or if it has no tag and its id matches. Events
        // built with an id have a null tag, so the equals check cannot match them by tag.
        if ((t.tag==null&&t.id==eventId)||eventTag.equals(t.tag)){//确认是自己的事件

            try {
                onReceiveEvent(t.data);
            } catch (Exception e) {
                onReceiveFail(e.getMessage());
            }
        }

    }
    @CallSuper
    public void onReceiveEvent(T data) {


    }

    @CallSuper
    public void onReceiveFail(String message) {


    }
}
