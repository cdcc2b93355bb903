/*
 * Pairs a local image path with its server path and makes the pair Parcelable, so it can be passed
 * between Android components.
 */
package com.brarilin.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PicturePathBean implements Parcelable{
    public String localPath;//本地图片路径
    public String urlPath;//网络服务器图片路径

    public PicturePathBean(String localPath, String urlPath) {
        this.localPath = localPath;
        this.urlPath = urlPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them back; if either side is
        // reordered, the local path ends up in urlPath.
        dest.writeString(this.localPath);
        dest.writeString(this.urlPath);
    }

    protected PicturePathBean(Parcel in) {
        this.localPath = in.readString();
        this.urlPath = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<PicturePathBean> CREATOR = new Parcelable.Creator<PicturePathBean>() {
        @Override
        public PicturePathBean createFromParcel(Parcel source) {
            return new PicturePathBean(source);
        }

        @Override
        public PicturePathBean[] newArray(int size) {
            return new PicturePathBean[size];
        }
    };
}
