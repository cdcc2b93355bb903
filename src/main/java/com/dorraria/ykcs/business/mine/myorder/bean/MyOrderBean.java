/*
 * Holds one order entry for a multi-type list and implements Parcelable so it can travel inside a
 * Bundle. getItemType maps the source string to a view type from 1 to 4. writeToParcel and the
 * Parcel constructor transfer all 34 fields in one fixed order. Only paperId has a setter; every
 * other field is exposed through a getter only.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyOrderBean implements Parcelable, MultiItemEntity {

    /**
     * The int fields hold numeric codes, and most of them sit beside a String field of the same
     * prefix ending in Str; this class itself never relates the two.
     */
    private int xwbStatus;
    private int classify;
    private String classifyName;
    private String srcName;
    private String translatorId;
    private String xwbStatusStr;
    /**
     * The only field that getItemType reads.
     */
    private String source;
    private String serverId;
    private String userId;
    private String tarName;
    private String startTime;
    private String endTime;
    private String pushTime;
    private String groupName;
    private String peStatusStr;
    private String title;
    /**
     * speed, price and wordNumber are kept as text; this class never parses them as numbers.
     */
    private String speed;
    private String assignName;
    private String local;
    private int nsStatus;
    private String nsStatusStr;
    private String confirmStatus;
    private String price;
    private String userName;
    private int examStatus;
    private String examStatusStr;
    private int isExam;
    private int tbTaskStatus;
    private String tbTaskStatusStr;
    private String tag;
    private String wordNumber;
    private int tinyStatus;
    private String tinyStatusStr;
    /**
     * The only field with a setter, so it can be changed after construction; it is also written
     * last to the parcel.
     */
    private String paperId;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getXwbStatus() {
        return xwbStatus;
    }

    public int getClassify() {
        return classify;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getTranslatorId() {
        return translatorId;
    }

    public String getXwbStatusStr() {
        return xwbStatusStr;
    }

    public String getSource() {
        return source;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTarName() {
        return tarName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPeStatusStr() {
        return peStatusStr;
    }

    public String getTitle() {
        return title;
    }

    public String getSpeed() {
        return speed;
    }

    public String getAssignName() {
        return assignName;
    }

    public String getLocal() {
        return local;
    }

    public int getNsStatus() {
        return nsStatus;
    }

    public String getNsStatusStr() {
        return nsStatusStr;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getUserName() {
        return userName;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public String getExamStatusStr() {
        return examStatusStr;
    }

    public int getIsExam() {
        return isExam;
    }

    public int getTbTaskStatus() {
        return tbTaskStatus;
    }

    public String getTbTaskStatusStr() {
        return tbTaskStatusStr;
    }

    public String getTag() {
        return tag;
    }

    public String getWordNumber() {
        return wordNumber;
    }

    public int getTinyStatus() {
        return tinyStatus;
    }

    public String getTinyStatusStr() {
        return tinyStatusStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings are written in declaration order. The Parcel constructor must read them
        // in the same order with matching types, so a new field needs a write here and a read
        // there at the same position.
        dest.writeInt(this.xwbStatus);
        dest.writeInt(this.classify);
        dest.writeString(this.classifyName);
        dest.writeString(this.srcName);
        dest.writeString(this.translatorId);
        dest.writeString(this.xwbStatusStr);
        dest.writeString(this.source);
        dest.writeString(this.serverId);
        dest.writeString(this.userId);
        dest.writeString(this.tarName);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.pushTime);
        dest.writeString(this.groupName);
        dest.writeString(this.peStatusStr);
        dest.writeString(this.title);
        dest.writeString(this.speed);
        dest.writeString(this.assignName);
        dest.writeString(this.local);
        dest.writeInt(this.nsStatus);
        dest.writeString(this.nsStatusStr);
        dest.writeString(this.confirmStatus);
        dest.writeString(this.price);
        dest.writeString(this.userName);
        dest.writeInt(this.examStatus);
        dest.writeString(this.examStatusStr);
        dest.writeInt(this.isExam);
        dest.writeInt(this.tbTaskStatus);
        dest.writeString(this.tbTaskStatusStr);
        dest.writeString(this.tag);
        dest.writeString(this.wordNumber);
        dest.writeInt(this.tinyStatus);
        dest.writeString(this.tinyStatusStr);
        dest.writeString(this.paperId);
    }

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings.
     */
    public MyOrderBean() {
    }

    protected MyOrderBean(Parcel in) {
        // Mirrors writeToParcel one-for-one; for example xwbStatus is the first int written and
        // the first int read.
        this.xwbStatus = in.readInt();
        this.classify = in.readInt();
        this.classifyName = in.readString();
        this.srcName = in.readString();
        this.translatorId = in.readString();
        this.xwbStatusStr = in.readString();
        this.source = in.readString();
        this.serverId = in.readString();
        this.userId = in.readString();
        this.tarName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.pushTime = in.readString();
        this.groupName = in.readString();
        this.peStatusStr = in.readString();
        this.title = in.readString();
        this.speed = in.readString();
        this.assignName = in.readString();
        this.local = in.readString();
        this.nsStatus = in.readInt();
        this.nsStatusStr = in.readString();
        this.confirmStatus = in.readString();
        this.price = in.readString();
        this.userName = in.readString();
        this.examStatus = in.readInt();
        this.examStatusStr = in.readString();
        this.isExam = in.readInt();
        this.tbTaskStatus = in.readInt();
        this.tbTaskStatusStr = in.readString();
        this.tag = in.readString();
        this.wordNumber = in.readString();
        this.tinyStatus = in.readInt();
        this.tinyStatusStr = in.readString();
        this.paperId = in.readString();
    }

    @Override
    public int getItemType() {
        if ("xwb".equalsIgnoreCase(source)) {
            return 1;
        } else if ("exam".equalsIgnoreCase(source)) {
            return 2;
        } else if ("tbTask".equalsIgnoreCase(source)) {
            return 3;
        } else if ("tiny".equalsIgnoreCase(source)) {
            return 4;
        }

        // unknown sources are shown like "xwb" orders
        return 1;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object; newArray returns an
     * array of nulls.
     */
    public static final Parcelable.Creator<MyOrderBean> CREATOR = new Parcelable.Creator<MyOrderBean>() {
        @Override
        public MyOrderBean createFromParcel(Parcel source) {
            return new MyOrderBean(source);
        }

        @Override
        public MyOrderBean[] newArray(int size) {
            return new MyOrderBean[size];
        }
    };
}
