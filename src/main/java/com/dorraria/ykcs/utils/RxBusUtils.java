package com.dorraria.ykcs.utils;

import com.dorraria.ykcs.http.download.RxBus;
import com.dorraria.ykcs.model.RxBusBean;
import com.dorraria.ykcs.model.UserBean;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The screens' subscriptions to the app's RxBus events, kept per owner (a screen) so that the
 * owner drops all of its own at once with unSubscribe. Events reach the action on the main thread.
 */
public class RxBusUtils {
    private static final Map<Object, CompositeSubscription> SUBSCRIPTIONS = new HashMap<>();

    /**
     * Main tab switch requests (RxBusBean.EVENT_MAIN_TAB_CHANGE and the other RxBusBean events).
     */
    public static void subTabSwitch(Object owner, Action1<RxBusBean> action) {
        add(owner, RxBus.getInstance().toObservable(RxBusBean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(action));
    }

    /**
     * A user signed in (the bean of the signed-in user) or out (an empty bean).
     */
    public static void subUserLogin(Object owner, Action1<UserBean> action) {
        add(owner, RxBus.getInstance().toObservable(UserBean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(action));
    }

    public static synchronized void unSubscribe(Object owner) {
        CompositeSubscription subscriptions = SUBSCRIPTIONS.remove(owner);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    private static synchronized void add(Object owner, Subscription subscription) {
        CompositeSubscription subscriptions = SUBSCRIPTIONS.get(owner);
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
            SUBSCRIPTIONS.put(owner, subscriptions);
        }
        subscriptions.add(subscription);
    }
}
