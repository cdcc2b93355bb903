/*
 * Wraps a single preview address string so it can be passed through a Parcel; writing and reading
 * each move just that one string.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件预览地址
 */
public class AnnexH5UrlBean implements Parcelable {
    public String previewUrl;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.previewUrl);
    }

    /**
     * Leaves previewUrl null.
     */
    public AnnexH5UrlBean() {
    }

    /**
     * A null previewUrl survives the round trip, because writeString and readString both accept
     * null.
     */
    protected AnnexH5UrlBean(Parcel in) {
        this.previewUrl = in.readString();
    }

    public static final Creator<AnnexH5UrlBean> CREATOR = new Creator<AnnexH5UrlBean>() {
        @Override
        public AnnexH5UrlBean createFromParcel(Parcel source) {
            return new AnnexH5UrlBean(source);
        }

        @Override
        public AnnexH5UrlBean[] newArray(int size) {
            return new AnnexH5UrlBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
