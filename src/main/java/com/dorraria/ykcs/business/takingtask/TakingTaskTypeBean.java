/*
 * Plain holder for one task-type card shown by TakingTaskFragment: a type code from the four
 * constants, a background drawable id, a foreground drawable id and two title strings. The
 * constructor sets only type and background, so the other fields stay 0 or null until their
 * setters run.
 */
package com.dorraria.ykcs.business.takingtask;

public class TakingTaskTypeBean {

    public static final int INTERPRETING_TASK = 1;//口译订单
    public static final int TRANSLATION_TASK = 2;//笔译订单
    public static final int MAN_MACHINE_TASK = 3;//人机订单
    /**
     * The click handler in TakingTaskFragment switches on these values.
     */
    public static final int MANUSCRIPT_REVIEW_TASK = 4;//校审订单

    /**
     * 任务类型
     */
    public int type;

    /**
     * 中文名称
     */
    public String titleOne;

    /**
     * 英文名称
     */
    public String titleTwo;

    /**
     * 背景图
     */
    public int imageResource;

    public String getTitleOne() {
        return titleOne;
    }

    public void setTitleOne(String titleOne) {
        this.titleOne = titleOne;
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    public void setTitleTwo(String titleTwo) {
        this.titleTwo = titleTwo;
    }

    public int getManimageResource() {
        return manimageResource;
    }

    public void setManimageResource(int manimageResource) {
        this.manimageResource = manimageResource;
    }

    /**
     * 头像资源
     */
    public int manimageResource;

    public TakingTaskTypeBean(int type, int imageResource) {
        this.type = type;
        this.imageResource = imageResource;
    }
}
