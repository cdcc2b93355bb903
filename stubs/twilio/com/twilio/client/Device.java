// Stand-in for Twilio Client 1.x's Device (com.twilio.client), which no registry serves: the client
// that listens for calls. The SDK hands it to the app in an incoming-call intent; without the voice
// client none is ever made.
package com.twilio.client;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {
    private Device() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
