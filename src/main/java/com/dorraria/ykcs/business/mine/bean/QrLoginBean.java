/*
 * Carries the five strings of a QR-code login page through an Android Parcel, so the bean can be
 * put in an Intent or Bundle and rebuilt on the other side. writeToParcel and the Parcel
 * constructor must read and write the fields in the same order.
 */
package com.dorraria.ykcs.business.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QrLoginBean implements Parcelable {
    public String loginLoading;
    public String loginUrl;
    public String pageContent;
    public String pageIcon;
    public String prefix;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in QrLoginBean(Parcel). Null strings are allowed,
        // and readString gives them back as null.
        dest.writeString(this.loginLoading);
        dest.writeString(this.loginUrl);
        dest.writeString(this.pageContent);
        dest.writeString(this.pageIcon);
        dest.writeString(this.prefix);
    }

    public QrLoginBean() {
    }

    protected QrLoginBean(Parcel in) {
        this.loginLoading = in.readString();
        this.loginUrl = in.readString();
        this.pageContent = in.readString();
        this.pageIcon = in.readString();
        this.prefix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<QrLoginBean> CREATOR = new Creator<QrLoginBean>() {
        @Override
        public QrLoginBean createFromParcel(Parcel source) {
            return new QrLoginBean(source);
        }

        @Override
        public QrLoginBean[] newArray(int size) {
            return new QrLoginBean[size];
        }
    };
}
