/*
 * Parcelable tab descriptor made of a type key and its display name, so tab lists can be passed in
 * Intents and Bundles.
 */
package com.dorraria.ykcs.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseXTabBean implements Parcelable {

    public BaseXTabBean(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    /**
     * Reads type, then typeName, the same order writeToParcel writes them; swapping either side
     * would silently exchange the two strings.
     */
    protected BaseXTabBean(Parcel in) {
        this.type = in.readString();
        this.typeName = in.readString();
    }

    public static final Creator<BaseXTabBean> CREATOR = new Creator<BaseXTabBean>() {
        @Override
        public BaseXTabBean createFromParcel(Parcel in) {
            return new BaseXTabBean(in);
        }

        @Override
        public BaseXTabBean[] newArray(int size) {
            return new BaseXTabBean[size];
        }
    };

    public String type;
    public String typeName;




    @Override
    public int describeContents() {
        // Returns 0 because the object carries only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.typeName);
    }
}
