/*
 * Wraps one Smack XMPPTCPConnection in a lazily created singleton. creatConnect builds and
 * connects it, attaching the ConnectionListener, automatic reconnection and 60-second pings first.
 * The listener callbacks update mConnectionState and forward events to OnConnectionListener. On
 * connect they also bind ImConnectionServices, whose timer reads that state every five seconds and
 * calls ping or reConnect. Listeners must be set before creatConnect to receive its events;
 * closeConnect and release end the session.
 */
package com.brarilin.im.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.im.constant.ConnectionState;
import com.brarilin.im.inter.OnConnectionListener;
import com.brarilin.iol.config.LibraryConfig;
import com.brarilin.iol.inter.OnKickOutListener;
import com.brarilin.iol.utils.TLog;
import com.brarilin.iol.utils.WriteLogUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * 连接管理类
 */

public class ConnectionManager {


    private static ConnectionManager sConnectionManager;

    /**
     * Null until creatConnect runs, and null again after connectionClosed, a stream conflict or
     * release, so the next creatConnect builds a fresh connection.
     */
    private XMPPTCPConnection mXmppConnection;

    private OnConnectionListener mOnConnectionListener;

    private OnKickOutListener mOnKickOutListener;

    /**
     * Read by ImConnectionServices on each tick to choose between pinging, forcing reConnect, or
     * waiting.
     */
    private ConnectionState mConnectionState = ConnectionState.None;

    private ReconnectionManager mReconnectionManager;

    /**
     * Reconnect attempts are only counted and reset here; nothing stops reconnection at this
     * limit.
     */
    private static final int MAX_RECONNECTION_TIME = 600; //最大重连次数 不能为负数

    private int mHasReconnecttionTime; // 已经重连次数

    private static final int RECONNENT_TIME = 3;

    private ConnectionManager() {

    }

    /**
     * Setting None makes the next service tick call reConnect, because the state is no longer
     * Connecting.
     */
    private PingFailedListener mPingFailedListener = new PingFailedListener() {
        @Override
        public void pingFailed() {
            TLog.d("pingFailed:");

            WriteLogUtils.writeLog("IM_log pingFailed");
            mConnectionState = ConnectionState.None;
        }
    };

    public OnKickOutListener getOnKickOutListener() {
        return mOnKickOutListener;
    }

    public void setOnKickOutListener(OnKickOutListener onKickOutListener) {
        this.mOnKickOutListener = onKickOutListener;
    }

    public OnConnectionListener getOnConnectionListener() {
        return mOnConnectionListener;
    }

    public void setOnConnectionListener(OnConnectionListener onConnectionListener) {
        this.mOnConnectionListener = onConnectionListener;
    }

    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.mConnectionState = connectionState;
    }

    private ConnectionListener mConnectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            //已经连接上服务器(第一次连接)
            mHasReconnecttionTime = 0;
            TLog.d("connected:");
            mConnectionState = ConnectionState.Connected;
            if (mOnConnectionListener != null) {
                mOnConnectionListener.onConnected(mXmppConnection);
            }
            WriteLogUtils.writeLog("IM_log connected");
            // The connection is created when none exists and reused, so later reconnects bind
            // with the same instance.
            if (serviceConnection == null) {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
            }
            // Binding with BIND_AUTO_CREATE creates the service if needed, and its onBind starts
            // the five-second watchdog.
            Intent intent = new Intent(RootApplication.mRootApp, ImConnectionServices.class);
            RootApplication.mRootApp.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);


        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            //验证登录成功
            mConnectionState = ConnectionState.Connected;
            if (mOnConnectionListener != null) {
                mOnConnectionListener.onLoginSuccess();
            }
            TLog.d("authenticated:");
            WriteLogUtils.writeLog("IM_log authenticated");

        }

        @Override
        public void connectionClosed() {
            //连接关闭 (主动关闭)
            RootApplication.mRootApp.unbindService(serviceConnection);
            serviceConnection = null;
            mHasReconnecttionTime = 0;
            TLog.d("connectionClosed:");
            mConnectionState = ConnectionState.None;
            // Clearing the reference turns reConnect into a no-op until creatConnect builds a new
            // connection.
            mXmppConnection = null;
            if (mOnConnectionListener != null) {
                mOnConnectionListener.onCloseOrException(null, "主动关闭连接");
            }
            WriteLogUtils.writeLog("IM_log connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            //连接关闭 (意外关闭)
            mHasReconnecttionTime = 0;
            // Connecting makes the service wait for Smack's automatic reconnection instead of
            // forcing one.
            mConnectionState = ConnectionState.Connecting;
            TLog.d("connectionClosedOnError" + e.toString());
            // An XMPP "conflict" stream error means the server replaced this session with another
            // login. The connection is dropped and the state set to None, so later service ticks
            // call reConnect, which does nothing while the reference is null.
            if (e.toString().contains("conflict") && e.toString().contains("urn:ietf:params:xml:ns:xmpp-streams")) {
                mXmppConnection = null;
                mConnectionState = ConnectionState.None;
                if (mOnKickOutListener != null) {
                    mOnKickOutListener.onKickOut(LibraryConfig.sUserId);
                }
            }
            if (mOnConnectionListener != null) {
                mOnConnectionListener.onCloseOrException(e, e.toString());
            }
            WriteLogUtils.writeLog("IM_log connectionClosedOnError：" + e.toString());

        }

        @Override
        public void reconnectionSuccessful() {
            //重连成功
            mHasReconnecttionTime = 0;
            TLog.d("reconnectionSuccessful:");
            mConnectionState = ConnectionState.Connected;
            if (mOnConnectionListener != null) {
                mOnConnectionListener.onReConnectSuccess();
            }
            WriteLogUtils.writeLog("IM_log reconnectionSuccessful:");
        }

        @Override
        public void reconnectingIn(int seconds) {
            //重连
            TLog.d("reconnectingIn:" + seconds);
            mConnectionState = ConnectionState.Connecting;
            // Notifies only when the remaining delay equals 2, so a wait that reports several
            // countdown values yields a single onConnecting.
            if (mOnConnectionListener != null && seconds == 2) {
                mOnConnectionListener.onConnecting();
            }
            // The counter wraps: 599 becomes 600, and the next call resets it to 0.
            if (mHasReconnecttionTime == MAX_RECONNECTION_TIME) {
                mHasReconnecttionTime = 0;
            } else {
                mHasReconnecttionTime++;
            }
        }

        @Override
        public void reconnectionFailed(Exception e) {
            TLog.d("reconnectionFailed:" + e.toString());
            WriteLogUtils.writeLog("IM_log reconnectionFailed:" + e.toString());
        }
    };

    /**
     * Created in connected and cleared in connectionClosed or release; non-null while a bind is
     * outstanding.
     */
    private ServiceConnection serviceConnection;

    public static ConnectionManager getInstance() {
        // The inner check stops two threads that both saw null from each creating an instance.
        if (sConnectionManager == null) {
            synchronized (ConnectionManager.class) {
                if (sConnectionManager == null) {
                    sConnectionManager = new ConnectionManager();
                }
            }
        }
        return sConnectionManager;
    }

    //创建连接
    public void creatConnect(XMPPTCPConnectionConfiguration builder) {
        // An existing connection is reused through reConnect, so new configuration is ignored
        // until connectionClosed or release clears it.
        if (mXmppConnection == null) {
            if (mOnConnectionListener != null) {
                mOnConnectionListener.onConnecting();
            }
            mConnectionState = ConnectionState.Connecting;
            // The listener and reconnection setup are attached before connect() so the connected
            // and authenticated callbacks are not missed.
            mXmppConnection = new XMPPTCPConnection(builder);
            addConnetctionListener();
            setReconnection();
            try {
                if (!isConnect()) {
                    mXmppConnection.connect();
                } else {
                    mConnectionState = ConnectionState.Connected;
                    if (mOnConnectionListener != null) {
                        mOnConnectionListener.onConnected(mXmppConnection);
                    }
                }
            } catch (Exception e) {
                // None lets the service's next tick retry through reConnect.
                mConnectionState = ConnectionState.None;
                if (mOnConnectionListener != null) {
                    mOnConnectionListener.onCloseOrException(e, e.toString());
                }
                TLog.d(e.toString());
                WriteLogUtils.writeLog("IM_log creatConnect失败" + e.toString());
            }
        } else {
            // An existing connection keeps its original configuration and is only reconnected.
            reConnect();
        }
    }

    //重新连接
    public void reConnect() {
        // Does nothing when no connection exists, for example after a conflict kick-out or
        // release.
        if (mXmppConnection != null) {
            if (mOnConnectionListener != null) {
                mOnConnectionListener.onConnecting();
            }
            mConnectionState = ConnectionState.Connecting;
            try {
                if (!isConnect()) {
                    mXmppConnection.connect();
                } else {
                    // Already connected: the state is corrected and listeners are told again
                    // without opening a new socket.
                    mConnectionState = ConnectionState.Connected;
                    if (mOnConnectionListener != null) {
                        mOnConnectionListener.onConnected(mXmppConnection);
                    }
                }
            } catch (Exception e) {
                mConnectionState = ConnectionState.None;
                if (mOnConnectionListener != null) {
                    mOnConnectionListener.onCloseOrException(e, e.toString());
                }
                TLog.d(e.toString());
                WriteLogUtils.writeLog("IM_log reConnect失败" + e.toString());
            }
        }
    }

    //重连设置
    public void setReconnection() {
        mReconnectionManager = ReconnectionManager.getInstanceFor(mXmppConnection);
        // Smack retries with growing random delays after an unexpected close; this is why
        // connectionClosedOnError leaves the state at Connecting.
        mReconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);
        mReconnectionManager.enableAutomaticReconnection();

        PingManager pingManager = PingManager.getInstanceFor(mXmppConnection);
        // Smack pings the server every 60 seconds; failures reach mPingFailedListener.
        pingManager.setPingInterval(60);
        pingManager.registerPingFailedListener(mPingFailedListener);
    }

    public void ping() {
        // Requires a non-null connection; the service calls this only after isConnect returned
        // true.
        PingManager pingManager = PingManager.getInstanceFor(mXmppConnection);
        try {
            // A reply sets Connected. No reply or an exception sets None, so the next service tick
            // forces reConnect.
            if (pingManager.pingMyServer()) {
                mConnectionState = ConnectionState.Connected;
            } else {
                mConnectionState = ConnectionState.None;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mConnectionState = ConnectionState.None;
        }
    }

    public void addConnetctionListener() {
        // Called once per new connection from creatConnect, so the listener is not registered
        // twice.
        mXmppConnection.addConnectionListener(mConnectionListener);
    }

    //是否连接上
    public boolean isConnect() {
        return mXmppConnection == null ? false : mXmppConnection.isConnected();
    }

    //关闭连接
    public void closeConnect() {
        if (mXmppConnection != null) {
            // An orderly disconnect leads Smack to report connectionClosed, which unbinds the
            // service and forgets the connection.
            mXmppConnection.disconnect();
        }
    }

    /**
     * Only safe after a bind has happened, since serviceConnection is assigned in the connected
     * callback. Forgets the connection, so the next creatConnect builds a new one.
     */
    public void release() {
        if (mXmppConnection != null) {
            mXmppConnection.disconnect();
        }
        // connectionClosed may already have unbound and nulled this during disconnect; the check
        // prevents a second unbind.
        if (serviceConnection != null) {
            RootApplication.mRootApp.unbindService(serviceConnection);
            serviceConnection = null;
        }
        mXmppConnection = null;
    }

    public void checkConnectionState() {
        // Only ever promotes the state to Connected; it never downgrades it.
        if(isConnect()) {
            mConnectionState = ConnectionState.Connected;
        }
    }
}
