/*
 * Carries one attachment's name, type and url as public String fields, and lets Android flatten it
 * into a Parcel and rebuild it so it can pass between components. writeToParcel and the Parcel
 * constructor must handle the three strings in the same order.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件文件对象
 */
public class AnnexFileDataBean implements Parcelable {

    public String name;
    public String type;
    public String url;

    public AnnexFileDataBean(String name, String type, String url) {
        this.name = name;
        this.type = type;
        this.url = url;
    }

    public static final Creator<AnnexFileDataBean> CREATOR = new Creator<AnnexFileDataBean>() {
        @Override
        public AnnexFileDataBean createFromParcel(Parcel in) {
            return new AnnexFileDataBean(in);
        }

        @Override
        public AnnexFileDataBean[] newArray(int size) {
            return new AnnexFileDataBean[size];
        }
    };

    /**
     * 0 means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.url);
    }

    /**
     * Leaves all three fields null until a caller assigns them.
     */
    public AnnexFileDataBean() {
    }

    /**
     * Reads in the order writeToParcel wrote; swapping two reads would put a name into type, and
     * so on.
     */
    protected AnnexFileDataBean(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.url = in.readString();
    }
}
