/*
 * Holds one shared Twilio Client state for the app. init starts the library once per process and
 * reports its readiness. connect takes a Connection, attaches the shared connection listener and
 * accepts it, disconnecting any call that was already active. activeConnection and
 * pendingConnection are instance state shared by all callers through getInstance. The device and
 * connection listeners declared here only log events or ignore them, so call state changes trigger
 * no further action in this class.
 */
package com.brarilin.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brarilin.iol.utils.TLog;
import com.twilio.client.Connection;
import com.twilio.client.ConnectionListener;
import com.twilio.client.Device;
import com.twilio.client.DeviceListener;
import com.twilio.client.PresenceEvent;
import com.twilio.client.Twilio;

public class TwilioManager {
    public static String tag;
    private static TwilioManager instance;
    private Activity activity;
    private Context context;
    //当前会话
    private Connection activeConnection;
    //连接中的会话
    private Connection pendingConnection;
    /**
     * Every callback only writes a log line; none changes the manager's state.
     */
    private DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onStartListening(Device device) {
            TLog.d("Device has started listening for incoming connections");

        }

        @Override
        public void onStopListening(Device device) {
            TLog.d("Device has stopped listening for incoming connections");

        }

        @Override
        public void onStopListening(Device device, int i, String errorMessage) {
            TLog.d(String.format("Device has encountered an error and has stopped listening for incoming connections: %s", errorMessage));

        }

        @Override
        public boolean receivePresenceEvents(Device device) {
            TLog.d("receivePresenceEvents");
            // Returning false tells the Device it does not want presence events, so
            // onPresenceChanged is not expected to carry data here.
            return false;
        }

        @Override
        public void onPresenceChanged(Device device, PresenceEvent presenceEvent) {
            TLog.d("onPresenceChanged");

        }
    };
    /**
     * All four callbacks are empty, so connecting, connected and disconnected events have no
     * effect on activeConnection.
     */
    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onConnecting(Connection connection) {

        }

        @Override
        public void onConnected(Connection connection) {

        }

        @Override
        public void onDisconnected(Connection connection) {

        }

        @Override
        public void onDisconnected(Connection connection, int i, String s) {

        }
    };

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private TwilioManager() {
    }

    /**
     * Lazily creates the single instance under a class lock.
     */
    public static TwilioManager getInstance() {
        if (instance == null) {
            synchronized (TwilioManager.class) {
                if (instance == null) {
                    instance = new TwilioManager();
                }
            }
        }
        return instance;
    }


    /**
     * The return value reflects the library state at the moment of the call. Completion or failure
     * of initialization is reported only through the InitListener callbacks, which log the result.
     */
    public boolean init(Context context) {
        this.context = context;
        // Skips initialization when the library is already up, so repeated init calls are
        // harmless.
        if (!Twilio.isInitialized()) {
            Twilio.initialize(context, new Twilio.InitListener() {
                @Override
                public void onInitialized() {
                    //初始化Twilio成功
                    Twilio.setLogLevel(Log.DEBUG);
                    TLog.d("初始化Twilio成功");
                }

                @Override
                public void onError(Exception e) {
                    TLog.e("初始化Twilio失败" + e.toString());
                }
            });
        }
        return Twilio.isInitialized();
    }

    /**
     * The connection must be non-null. The listener is attached before accepting, so events raised
     * by the accept reach connectionListener.
     */
    public void connect(Connection connection) {
        pendingConnection = connection;
        pendingConnection.setConnectionListener(connectionListener);
        acceptPending();
    }

    /**
     * Disconnects the old call first, then accepts the pending one and promotes it. Clearing
     * pending afterwards leaves at most one tracked active connection.
     */
    private void acceptPending() {
        if (activeConnection != null) {
            activeConnection.disconnect();
        }

        pendingConnection.accept();
        activeConnection = pendingConnection;
        pendingConnection = null;

    }


}
