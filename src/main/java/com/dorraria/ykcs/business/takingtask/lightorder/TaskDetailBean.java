package com.dorraria.ykcs.business.takingtask.lightorder;

import java.util.List;

/**
 * Detail of a light order task (getTaskDetail / tackOrder).
 */
public class TaskDetailBean {
    private String serviceId;
    private String type; // sent back as "source"
    private int status; // 1 = open, 3 = expired, else taken
    private int twoClassifId; // 1 = picture order, 2 = text order
    private String src; // source language id (number as text)
    private String srcName;
    private String tar; // target language id (number as text)
    private String tarName;
    private int wordNumber;
    private String orderPrice;
    private int timeCount; // minutes
    private String remarks;
    private List<AnnexListBean> annexList;

    public String getServiceId() {
        return serviceId;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getTwoClassifId() {
        return twoClassifId;
    }

    public String getSrc() {
        return src;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getTar() {
        return tar;
    }

    public String getTarName() {
        return tarName;
    }

    public int getWordNumber() {
        return wordNumber;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<AnnexListBean> getAnnexList() {
        return annexList;
    }

    public static class AnnexListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
