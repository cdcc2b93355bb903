/*
 * Read-only holder for a task's detail: contact fields, languages, times, prices, attachments,
 * voice data and an optional exam score block. Nothing in the class assigns a field, so a fresh
 * instance returns null from each String getter and 0 from getStatus and getIsExam. Unlike the
 * beans beside it, it has no Parcel support, so it cannot be put into a Parcel as it stands.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.bean;

import java.util.ArrayList;

/**
 * 任务详情数据格式
 */

public class OrderTaskDetailBean {

    private String taskId;
    private String userNum;
    private String email;
    private String tel;
    private String qq;
    private String src;
    private String desc;
    private String tarName;
    /**
     * Elements are AnnexFileDataBean, which is Parcelable, so the list can be passed on by itself
     * even though this bean cannot.
     */
    private ArrayList<AnnexFileDataBean> annexList;
    private String serviceId;
    private String voiceTime;
    private String voiceUrl;
    private String askNum;
    private String twoClassifName;
    private String tar;
    /**
     * status and isExam are primitives, so an absent value reads as 0 rather than null.
     */
    private int status;
    private int isExam;
    private String taskTitle;
    private String subtitle;
    private TestScoreBean examDoc;
    private String industry;
    private String title;
    private String coverImg;
    private String h5Url;
    private String timeStart;
    private String timeEnd;
    private String addr;
    private String tag;
    private String orderPrice;
    private String servicePrice;
    private String travel;
    private String remarks;
    private String timeRelease;//释放时间


    public String getTaskTitle() {
        return taskTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTwoClassifName() {
        return twoClassifName;
    }

    public String getIndustry() {
        return industry;
    }

    /**
     * Returns the bean's own list, not a copy, so changes a caller makes show up in this bean; the
     * result may be null.
     */
    public ArrayList<AnnexFileDataBean> getAnnexList() {
        return annexList;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public int getIsExam() {
        return isExam;
    }

    /**
     * Null unless the field was assigned, so callers should check it before reading scores.
     */
    public TestScoreBean getExamDoc() {
        return examDoc;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing OrderTaskDetailBean and
     * cannot be created without one; the scores are kept as strings, so any arithmetic needs
     * parsing first.
     */
    public class TestScoreBean {
        private String teacherNum;
        private String oralScore;
        private String syntaxScore;

        public String getOralScore() {
            return oralScore;
        }

        public String getSyntaxScore() {
            return syntaxScore;
        }

        public String getTeacherNum() {
            return teacherNum;
        }
    }


    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getQq() {
        return qq;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getH5Url() {
        return h5Url;
    }


    public String getServiceId() {
        return serviceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTarName() {
        return tarName;
    }

    public String getAskNum() {
        return askNum;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getAddr() {
        return addr;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returned as the raw string; no parsing or time-zone handling happens here.
     */
    public String getTimeRelease() {
        return timeRelease;
    }

    public int getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTravel() {
        return travel;
    }

    /**
     * Prices are strings, so callers convert them before comparing or adding; as text "10" sorts
     * before "9".
     */
    public String getOrderPrice() {
        return orderPrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getSrc() {
        return src;
    }

    public String getTar() {
        return tar;
    }


}
