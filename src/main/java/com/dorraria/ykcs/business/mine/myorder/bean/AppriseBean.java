/*
 * Holds one rating record: its platform, the user's nickname, a star level, text, complaint status
 * and id, and a creation time. The class implements Parcelable so it can be passed inside a
 * Bundle.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppriseBean implements Parcelable {
    private String id;
    private String platform;
    private String userNickName;
    private float starLevel;
    private String content;
    private String complainStatus;
    private long createTime;
    private String complainId;

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public String getContent() {
        return content;
    }

    public String getComplainStatus() {
        return complainStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getComplainId() {
        return complainId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order (complainId comes second). The Parcel
        // constructor reads the fields back in exactly this order, so any new field must be added
        // at the same position on both sides.
        dest.writeString(this.id);
        dest.writeString(this.complainId);
        dest.writeString(this.platform);
        dest.writeString(this.userNickName);
        dest.writeFloat(this.starLevel);
        dest.writeString(this.content);
        dest.writeString(this.complainStatus);
        dest.writeLong(this.createTime);
    }

    public AppriseBean() {
    }

    /**
     * Each read must match the type and position of its write; reading a float where a string was
     * written would shift every later field.
     */
    protected AppriseBean(Parcel in) {
        this.id = in.readString();
        this.complainId = in.readString();
        this.platform = in.readString();
        this.userNickName = in.readString();
        this.starLevel = in.readFloat();
        this.content = in.readString();
        this.complainStatus = in.readString();
        this.createTime = in.readLong();
    }

    /**
     * Android recreates Parcelable objects through this public static CREATOR field; newArray
     * returns an array filled with nulls.
     */
    public static final Parcelable.Creator<AppriseBean> CREATOR = new Parcelable.Creator<AppriseBean>() {
        @Override
        public AppriseBean createFromParcel(Parcel source) {
            return new AppriseBean(source);
        }

        @Override
        public AppriseBean[] newArray(int size) {
            return new AppriseBean[size];
        }
    };
}
