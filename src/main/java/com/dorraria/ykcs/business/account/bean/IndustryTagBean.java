/*
 * Carries an industry tag's id and name, and lets Android pass it between components as a
 * Parcelable.
 */
package com.dorraria.ykcs.business.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IndustryTagBean implements Parcelable {

    public String tagId;
    public String tagName;

    /**
     * Writes tagId, then tagName. The Parcel constructor must read them back in this same order,
     * or the two values swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.tagName);
    }

    public IndustryTagBean() {
    }

    protected IndustryTagBean(Parcel in) {
        this.tagId = in.readString();
        this.tagName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a single tag, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<IndustryTagBean> CREATOR = new Parcelable.Creator<IndustryTagBean>() {
        @Override
        public IndustryTagBean createFromParcel(Parcel source) {
            return new IndustryTagBean(source);
        }

        @Override
        public IndustryTagBean[] newArray(int size) {
            return new IndustryTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
