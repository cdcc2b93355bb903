/*
 * Runs a watchdog for the IM connection while bound. onBind starts a timer that, every five
 * seconds, checks the login token and the ConnectionManager state, and onUnbind cancels it. The
 * returned binder is null, so binding serves only to tie the watchdog's lifetime to the
 * connection.
 */
package com.brarilin.im.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.im.constant.ConnectionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ImConnectionServices extends Service {

    private Disposable disposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The first tick comes after five seconds. observeOn moves ping and reConnect, which wait
        // on the network, onto the IO scheduler.
        disposable = Observable.interval(5, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(
                new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // An empty token ends the watchdog and stops the service without touching
                        // the connection.
                        if(TextUtils.isEmpty(RootApplication.getToken())){
                            disposable.dispose();
                            stopSelf();
                            return;
                        }
                        // With a live socket and state not None, a ping confirms the link.
                        // Otherwise reConnect is forced unless Smack is already reconnecting. For
                        // example, after pingFailed with the socket still up, the state is None,
                        // so reConnect runs, sees isConnect true and reports Connected again.
                        if (ConnectionManager.getInstance().isConnect() && ConnectionManager.getInstance().getConnectionState() != ConnectionState.None) {
                            LogUtils.d("service手动ping");
                            ConnectionManager.getInstance().ping();
                        } else if (ConnectionManager.getInstance().getConnectionState() != ConnectionState.Connecting) {
                            ConnectionManager.getInstance().reConnect();
                            LogUtils.d("service手动重连");
                        } else {
                            LogUtils.d("service自动重连");
                        }
                    }
                });
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The token check may already have disposed the subscription, so it is disposed only if
        // still active.
        if (disposable!=null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        return super.onUnbind(intent);
    }
}
