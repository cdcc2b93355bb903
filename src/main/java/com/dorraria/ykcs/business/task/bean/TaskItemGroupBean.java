/*
 * Data for one titled group of missions. The group holds MissionListBean entries, each with one
 * mission's text, progress, button labels and action. Only num, finishedButtonText and isFinished
 * have setters, so just those three can be changed after loading; everything else is read-only.
 */
package com.dorraria.ykcs.business.task.bean;

import java.util.List;

/**
 * A group of daily or novice missions (getDayTaskList / getNoviceTaskList).
 */
public class TaskItemGroupBean {
    private String title;
    private List<MissionListBean> missionList;

    public String getTitle() {
        return title;
    }

    public List<MissionListBean> getMissionList() {
        // Returned as stored, with no copy and no null check.
        return missionList;
    }

    public static class MissionListBean {
        private String missionType; // DailyMission, GroupDailyMission ...
        private String icon;
        private String title;
        private String content;
        private int num; // progress
        /**
         * Progress reads as num out of totalNum, for example 2 of 5; this class does not keep num
         * within that range.
         */
        private int totalNum;
        private String buttonText;
        /**
         * Unlike buttonText, this label can be replaced after loading through its setter.
         */
        private String finishedButtonText;
        private boolean isFinished;
        /**
         * Null when the data carries no action; the getter does no check.
         */
        private SchamaBean schama; // what the button does

        public String getMissionType() {
            return missionType;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getFinishedButtonText() {
            return finishedButtonText;
        }

        public void setFinishedButtonText(String finishedButtonText) {
            this.finishedButtonText = finishedButtonText;
        }

        public boolean isIsFinished() {
            return isFinished;
        }

        public void setIsFinished(boolean isFinished) {
            this.isFinished = isFinished;
        }

        public SchamaBean getSchama() {
            return schama;
        }
    }
}
