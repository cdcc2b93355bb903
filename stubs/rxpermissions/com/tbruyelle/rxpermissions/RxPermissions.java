// Stand-in for RxPermissions 0.7 (com.tbruyelle.rxpermissions, RxJava 1; not served): emits true
// when the system grants every permission asked for. From an Activity the missing ones are asked
// for through the platform (the app's own framework RxPermissions does the asking) and the
// answer is emitted; from any other context nothing can ask, so a missing one gives false.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;

public class RxPermissions {
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        if (mContext instanceof Activity) {
            final io.reactivex.Observable<Boolean> answer =
                    new com.brarilin.framework.rxpermissions.RxPermissions((Activity) mContext).request(permissions);
            return Observable.create(subscriber -> answer.subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted));
        }
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
