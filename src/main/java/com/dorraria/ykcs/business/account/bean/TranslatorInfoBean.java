/*
 * Holds a translator's profile, from contact and language details to work history, industry tags
 * and rating, and passes it between Android components as a Parcelable. A Parcel stores no field
 * names, so writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order and with matching types.
 */
package com.dorraria.ykcs.business.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorraria.ykcs.common.bean.WorkExperienceBean;

import java.util.ArrayList;
import java.util.List;

public class TranslatorInfoBean implements Parcelable {

    /**
     * 邮箱
     */
    public String email;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 头像
     */
    public String headPortrait;

    /**
     * 性别：0-保密 1-男 2-女
     */
    public int sex;

    /**
     * 城市
     */
    public String city;

    /**
     * 真名
     */
    public String trueName;

    /**
     * 自我介绍
     */
    public String selfIntroduction;

    /**
     * 母语
     */
    public String motherTongue;

    /**
     * 第一语言
     */
    public String firstLanguage;

    /**
     * 第二语言
     */
    public String secondLanguage;

    /**
     * 工作经验：0-4年前 5-5年 10-10年后
     */
    public int workYears;

    /**
     * 海外经历：0-无 1-留学 2-旅居-长 3-旅居-短
     */
    public int overseasExperience;

    /**
     * 证书
     */
    public String certificate;


    /**
     * 个人主页背景图
     */
    public String backgroundUrl;
    /**
     * 工作经历
     */
    public List<WorkExperienceBean> workExperiences;

    /**
     * QQ号
     */
    public String qq;

    /**
     * 微信号
     */
    public String weixin;

    /**
     * 快捷回复列表
     */
    public String[] quickReplyList;

    /**
     * 行业标签
     */
    public List<IndustryTagBean> industryTags;

    /**
     * 是否关注
     */
    public boolean isFollow;

    /**
     * 未完成简历
     */
    public String[] unFinishedResume;


    /**
     * 星级
     */
    public float avgStarLevel;

    public TranslatorInfoBean() {
    }

    /**
     * The order of writes here is the wire format. A new field must be written and read at the
     * same position in both methods, or every later field is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeString(this.nickname);
        dest.writeString(this.headPortrait);
        dest.writeInt(this.sex);
        dest.writeString(this.city);
        dest.writeString(this.trueName);
        dest.writeString(this.selfIntroduction);
        dest.writeString(this.motherTongue);
        dest.writeString(this.firstLanguage);
        dest.writeString(this.secondLanguage);
        dest.writeInt(this.workYears);
        dest.writeInt(this.overseasExperience);
        dest.writeString(this.certificate);

        dest.writeString(this.backgroundUrl);
        // writeList writes each element through Parcel's generic value writer, so
        // WorkExperienceBean elements must be of a type it supports.
        dest.writeList(this.workExperiences);
        dest.writeString(this.qq);
        dest.writeString(this.weixin);
        // A null array is written differently from an empty one, and createStringArray on the read
        // side returns null again.
        dest.writeStringArray(this.quickReplyList);
        dest.writeList(this.industryTags);
        // The flag travels as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
        dest.writeStringArray(this.unFinishedResume);
        dest.writeFloat(this.avgStarLevel);
    }

    /**
     * Lists are created here before readList because readList fills an existing list rather than
     * returning a new one.
     */
    protected TranslatorInfoBean(Parcel in) {
        this.email = in.readString();
        this.nickname = in.readString();
        this.headPortrait = in.readString();
        this.sex = in.readInt();
        this.city = in.readString();
        this.trueName = in.readString();
        this.selfIntroduction = in.readString();
        this.motherTongue = in.readString();
        this.firstLanguage = in.readString();
        this.secondLanguage = in.readString();
        this.workYears = in.readInt();
        this.overseasExperience = in.readInt();
        this.certificate = in.readString();
        this.backgroundUrl = in.readString();
        this.workExperiences = new ArrayList<>();
        // The class loader lets the Parcel find WorkExperienceBean while rebuilding elements. A
        // workExperiences that was null when written comes back here as an empty list, not null.
        in.readList(this.workExperiences, WorkExperienceBean.class.getClassLoader());
        this.qq = in.readString();
        this.weixin = in.readString();
        this.quickReplyList = in.createStringArray();
        this.industryTags = new ArrayList<>();
        in.readList(this.industryTags, IndustryTagBean.class.getClassLoader());
        this.isFollow = in.readByte() != 0;
        this.unFinishedResume = in.createStringArray();
        this.avgStarLevel = in.readFloat();
    }

    /**
     * Android calls CREATOR to rebuild one bean from a Parcel or to allocate an array of them.
     */
    public static final Parcelable.Creator<TranslatorInfoBean> CREATOR = new Parcelable.Creator<TranslatorInfoBean>() {
        @Override
        public TranslatorInfoBean createFromParcel(Parcel source) {
            return new TranslatorInfoBean(source);
        }

        @Override
        public TranslatorInfoBean[] newArray(int size) {
            return new TranslatorInfoBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
