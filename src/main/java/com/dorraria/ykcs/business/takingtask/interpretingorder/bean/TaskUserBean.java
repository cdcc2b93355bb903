/*
 * Holds the profile of a task's user (name, sex, birthday, city, self introduction, head portrait
 * and the examTrId value) and flattens it into a Parcel, which is how TakingTaskBean carries it.
 * Seven strings are written and read in the same order, and since there are no setters, the Parcel
 * constructor is the only place in the class that fills them.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户数据
 */

public class TaskUserBean implements Parcelable {

    private String examTrId;
    private String userName;
    private String sex;
    private String birthday;
    private String city;
    private String selfIntroduction;
    private String headPortrait;

    public String getExamTrId() {
        return examTrId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    /**
     * Returns 0 because only strings are written, never file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.examTrId);
        parcel.writeString(this.userName);
        parcel.writeString(this.sex);
        parcel.writeString(this.birthday);
        parcel.writeString(this.city);
        parcel.writeString(this.selfIntroduction);
        parcel.writeString(this.headPortrait);
    }

    /**
     * Leaves all seven fields null, so every getter returns null on such an instance.
     */
    public TaskUserBean() {
    }

    /**
     * The order must mirror writeToParcel exactly; dropping the examTrId read, for example, would
     * put the user name into examTrId and move every later field one slot early.
     */
    protected TaskUserBean(Parcel in) {
        this.examTrId = in.readString();
        this.userName = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        this.city = in.readString();
        this.selfIntroduction = in.readString();
        this.headPortrait = in.readString();
    }

    /**
     * createFromParcel hands off to the Parcel constructor, which TakingTaskBean reaches through
     * readParcelable with this class's loader.
     */
    public static final Creator<TaskUserBean> CREATOR = new Creator<TaskUserBean>() {
        @Override
        public TaskUserBean createFromParcel(Parcel source) {
            return new TaskUserBean(source);
        }

        @Override
        public TaskUserBean[] newArray(int size) {
            return new TaskUserBean[size];
        }
    };
}
