/*
 * Describes one task column as a request category paired with its tab caption, and can be sent
 * through a Parcel. Instances come only from the two-argument constructor or from a Parcel, since
 * there is no no-argument constructor.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务  栏目类
 */
public class OrderTypeBean implements Parcelable {
    public String source;//请求类别
    public String tabName;//栏目名字

    public OrderTypeBean(String source, String tabName) {
        this.source = source;
        this.tabName = tabName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.source);
        parcel.writeString(this.tabName);
    }

    /**
     * Reads source before tabName, matching writeToParcel; either may be null.
     */
    protected OrderTypeBean(Parcel in) {
        this.source = in.readString();
        this.tabName = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray supplies typed
     * arrays.
     */
    public static final Creator<OrderTypeBean> CREATOR = new Creator<OrderTypeBean>() {
        @Override
        public OrderTypeBean createFromParcel(Parcel in) {
            return new OrderTypeBean(in);
        }

        @Override
        public OrderTypeBean[] newArray(int size) {
            return new OrderTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
