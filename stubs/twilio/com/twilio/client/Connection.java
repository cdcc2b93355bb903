// Stand-in for Twilio Client 1.x's Connection (com.twilio.client), which no registry serves: one
// voice call. The SDK hands it to the app in an incoming-call intent; without the voice client none
// is ever made, and a call that is accepted does not connect: its listener hears onDisconnected with
// an error, on the main thread.
package com.twilio.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

public class Connection implements Parcelable {
    private static final int NOT_CONNECTED = -1;

    private ConnectionListener listener;

    private Connection() {
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void accept() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisconnected(Connection.this, NOT_CONNECTED, "voice call could not connect");
                }
            }
        });
    }

    public void disconnect() {
        if (listener != null) {
            listener.onDisconnected(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
