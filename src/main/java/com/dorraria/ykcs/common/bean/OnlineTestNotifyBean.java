/*
 * Parcelable result notice for a test, holding score, pass flag, next time, business type, type,
 * remaining attempts and language, so it can be passed in an Intent or Bundle.
 */
package com.dorraria.ykcs.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineTestNotifyBean implements Parcelable {
    public String score;
    /**
     * isPass is an int flag rather than a boolean; its values are not defined here.
     */
    public int isPass;
    public String nextTime;
    public int busType;
    public int type;
    public int remainingTimes;
    public String language;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.score);
        dest.writeInt(this.isPass);
        dest.writeString(this.nextTime);
        dest.writeInt(this.busType);
        dest.writeInt(this.type);
        dest.writeInt(this.remainingTimes);
        dest.writeString(this.language);
    }

    /**
     * The public no-argument constructor leaves every field at its default: null strings and zero
     * ints.
     */
    public OnlineTestNotifyBean() {
    }

    protected OnlineTestNotifyBean(Parcel in) {
        this.score = in.readString();
        this.isPass = in.readInt();
        this.nextTime = in.readString();
        this.busType = in.readInt();
        this.type = in.readInt();
        this.remainingTimes = in.readInt();
        this.language = in.readString();
    }

    public static final Parcelable.Creator<OnlineTestNotifyBean> CREATOR = new Parcelable.Creator<OnlineTestNotifyBean>() {
        @Override
        public OnlineTestNotifyBean createFromParcel(Parcel source) {
            return new OnlineTestNotifyBean(source);
        }

        @Override
        public OnlineTestNotifyBean[] newArray(int size) {
            return new OnlineTestNotifyBean[size];
        }
    };
}
