/*
 * A Parcelable holding a timestamp, a serverId string and an int type flag. writeToParcel writes
 * long, String, int, and the Parcel constructor reads them back in that same order. Reordering one
 * side without the other makes a different field receive each value.
 */
package com.dorraria.ykcs.business.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineTestTimeBean implements Parcelable {
    //时间挫
    public long time;
    public String serverId;
    //标记上一次时间是本地的时间还是服务器时间
    public int type;

    public OnlineTestTimeBean() {
    }

    protected OnlineTestTimeBean(Parcel in) {
        time = in.readLong();
        serverId = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(serverId);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The Creator rebuilds instances through the Parcel constructor, so that constructor's read
     * order is what unparceling depends on.
     */
    public static final Creator<OnlineTestTimeBean> CREATOR = new Creator<OnlineTestTimeBean>() {
        @Override
        public OnlineTestTimeBean createFromParcel(Parcel in) {
            return new OnlineTestTimeBean(in);
        }

        @Override
        public OnlineTestTimeBean[] newArray(int size) {
            return new OnlineTestTimeBean[size];
        }
    };
}
