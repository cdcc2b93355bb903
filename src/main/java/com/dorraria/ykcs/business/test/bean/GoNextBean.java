/*
 * Carries a progress status string and its description between Android components. writeToParcel
 * flattens both strings into a Parcel, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in the same order.
 */
package com.dorraria.ykcs.business.test.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoNextBean implements Parcelable {

    private String progressStatus;
    private String statusDesc;

    protected GoNextBean(Parcel in) {
        progressStatus = in.readString();
        statusDesc = in.readString();
    }

    public static final Creator<GoNextBean> CREATOR = new Creator<GoNextBean>() {
        @Override
        public GoNextBean createFromParcel(Parcel in) {
            return new GoNextBean(in);
        }

        @Override
        public GoNextBean[] newArray(int size) {
            return new GoNextBean[size];
        }
    };

    /**
     * The getter and setter use the name status, but they read and write the progressStatus field.
     */
    public String getStatus() {
        return progressStatus;
    }

    public void setStatus(String status) {
        this.progressStatus = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor, which reads progressStatus first and
        // statusDesc second; swapping the order on one side exchanges the two values.
        dest.writeString(progressStatus);
        dest.writeString(statusDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
