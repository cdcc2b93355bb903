/*
 * Reports whether a network is connected and of which kind, and passes connectivity broadcasts to
 * a single listener held by the one shared instance. The first setNetChangeListner call that finds
 * the application context registers one receiver, and it is never unregistered. Later calls only
 * replace the listener, which the receiver reads on each broadcast, so setting null silences it.
 */
package com.brarilin.iol.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarilin.iol.constant.NetType;

/**
 * Network state for the IOL library: whether a network is up, and one listener told when it changes.
 */
public class NetUtil {
    private static final NetUtil sNetUtil = new NetUtil();
    private NetChangeListner mNetChangeListner;
    private boolean isRegistered;

    public interface NetChangeListner {
        void onChange(NetType netType);
    }

    public static NetUtil getInstance() {
        return sNetUtil;
    }

    /**
     * The listener is told of each connectivity change from the next one on (registered against the
     * application context once).
     */
    public void setNetChangeListner(NetChangeListner netChangeListner) {
        this.mNetChangeListner = netChangeListner;
        Context context = com.brarilin.framework.app.RootApplication.mRootApp;
        // While the application context is still null, registration is skipped and isRegistered
        // stays false, so a later call tries again.
        if (!isRegistered && context != null) {
            isRegistered = true;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mNetChangeListner != null) {
                        mNetChangeListner.onChange(getNetType(context));
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetType(context) != NetType.NETWORK_NONE;
    }

    public static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network not yet connected all
        // count as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NETWORK_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.NETWORK_WIFI : NetType.NETWORK_MOBILE;
    }
}
