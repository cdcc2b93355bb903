/*
 * Holds one available task as a list shows it, with its pricing, timing, languages, exam flag and
 * the publishing user as a nested TaskUserBean, and moves all of it through a Parcel.
 * writeToParcel writes twenty-eight values and the Parcel constructor reads them back in exactly
 * that order, so the two methods form one contract that must be edited together. Only serverId and
 * taskEndTime have setters; within this class every other field gets its value only from the
 * Parcel constructor. The five String constants are static and take no part in the Parcel.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可接任务
 */

public class TakingTaskBean implements Parcelable {

    private String type;
    private String language;//源语言
    private String userNum;
    private String addr;
    private String startTime;
    private String endTime;
    private String tag;
    private int status;
    /**
     * Kept as a long and written with writeLong, so values past the int range survive the round
     * trip.
     */
    private long pushTime;//此时间 需要与规定时间相加(s)
    /**
     * Stored as text, not a number, so callers must parse it before counting or comparing.
     */
    private String participantCount;
    private String orderPrice;
    private String taskId;
    private String source;
    private String src;
    private String tar;
    private String servicePrice;
    private String title;
    private String subtitle;
    private String twoClassifName;
    private String srcLanguage;//源语言
    /**
     * A nested Parcelable that may be null; writeParcelable and readParcelable both carry null as
     * null.
     */
    private TaskUserBean taskUser;
    private int isExam;
    private String wordNumber;
    private int timeCount;
    private String twoClassif;//二级标签
    private String serviceType;
    private String serverId;//服务ID
    private String taskEndTime;


    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }


    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getAddr() {
        return addr;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTag() {
        return tag;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getParticipantCount() {
        return participantCount;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public String getSource() {
        return source;
    }

    public String getSrc() {
        return src;
    }

    public String getTar() {
        return tar;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTwoClassifName() {
        return twoClassifName;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public TaskUserBean getTaskUser() {
        return taskUser;
    }

    public int getIsExam() {
        return isExam;
    }

    public String getWordNumber() {
        return wordNumber;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public String getTwoClassif() {
        return twoClassif;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Being static final, these values live on the class and are never written into a Parcel; no
     * field in this class is compared against them.
     */
    public static final String ONLINE_EVALUATION = "exam";//在线评测
    public static final String APPOINTMENT_TRANSLATE_ORDER = "ns";//约译
    public static final String BUSINESS_ORDER = "tbTask";//商务订单
    public static final String LIGHT_ORDER = "tiny";//轻单
    public static final String CHANCE_ORDER = "me";//机会单

    /**
     * The write order differs from the field order, because status is written after taskId rather
     * than after tag. A new field must be added at the same place in both this method and the
     * Parcel constructor, or every later read shifts: reading status before taskId, for instance,
     * would take an int from where a string was written and corrupt every field after it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.type);
        parcel.writeString(this.language);
        parcel.writeString(this.userNum);
        parcel.writeString(this.addr);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.tag);
        parcel.writeLong(this.pushTime);
        parcel.writeString(this.participantCount);
        parcel.writeString(this.orderPrice);
        parcel.writeString(this.taskId);
        parcel.writeInt(this.status);
        parcel.writeString(this.source);
        parcel.writeString(this.src);
        parcel.writeString(this.tar);
        parcel.writeString(this.servicePrice);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.twoClassifName);
        parcel.writeString(this.srcLanguage);
        // Passing i forwards the caller's flags to the nested TaskUserBean write.
        parcel.writeParcelable(this.taskUser, i);
        parcel.writeInt(this.isExam);
        parcel.writeString(this.wordNumber);
        parcel.writeInt(this.timeCount);
        parcel.writeString(this.twoClassif);
        parcel.writeString(this.serviceType);
        parcel.writeString(this.serverId);
        parcel.writeString(this.taskEndTime);
    }

    /**
     * Leaves every String and taskUser null and every number 0.
     */
    public TakingTaskBean() {
    }

    protected TakingTaskBean(Parcel in) {
        this.type = in.readString();
        this.language = in.readString();
        this.userNum = in.readString();
        this.addr = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.tag = in.readString();
        this.pushTime = in.readLong();
        this.participantCount = in.readString();
        this.orderPrice = in.readString();
        this.taskId = in.readString();
        this.status = in.readInt();
        this.source = in.readString();
        this.src = in.readString();
        this.tar = in.readString();
        this.servicePrice = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.twoClassifName = in.readString();
        this.srcLanguage = in.readString();
        // Uses TaskUserBean's class loader so its CREATOR can be found when rebuilding; this read
        // must stay at position twenty-one, between srcLanguage and isExam, to match the write.
        this.taskUser = in.readParcelable(TaskUserBean.class.getClassLoader());
        this.isExam = in.readInt();
        this.wordNumber = in.readString();
        this.timeCount = in.readInt();
        this.twoClassif = in.readString();
        this.serviceType = in.readString();
        this.serverId = in.readString();
        this.taskEndTime = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel hands off
     * to the Parcel constructor and newArray supplies typed arrays for lists.
     */
    public static final Creator<TakingTaskBean> CREATOR = new Creator<TakingTaskBean>() {
        @Override
        public TakingTaskBean createFromParcel(Parcel source) {
            return new TakingTaskBean(source);
        }

        @Override
        public TakingTaskBean[] newArray(int size) {
            return new TakingTaskBean[size];
        }
    };

    /**
     * 0 means the flattened data holds no file descriptors; the nested TaskUserBean also reports
     * 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
