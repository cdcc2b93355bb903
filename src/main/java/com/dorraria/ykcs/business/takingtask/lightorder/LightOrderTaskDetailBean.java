/*
 * Holds the details of one light-order task, with its attachment list, and lets Android pass it
 * between components through a Parcel. Getters and setters carry the fields. writeToParcel
 * flattens them in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Attachments are nested AnnexListBean objects, which are themselves
 * Parcelable and travel as a list inside the outer bean.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻单任务详情
 * 包含任务详情信息、附件
 * 未对所有参数进行校验
 */
public class LightOrderTaskDetailBean implements Parcelable {

    private String  classifyName;
    private int     classify;
    private String  createTime;
    private String  endTime;
    private String  orderId;
    private long    overTime;
    private String  price;
    private String  remarks;
    /**
     * serverId is exposed through getServiceId/setServiceId, so the field and accessor names
     * differ.
     */
    private String  serverId;
    private String  src;
    private String  srcLanguageId;
    private String  tarLanguageId;
    private String  tarName;
    private int     tinyStatus;//订单状态
    private String  tinyStatusStr;
    private String  translationText;
    private String  userId;
    private int     wordNumber;
    private int     timeCount;
    /**
     * Null on a bean made with the no-arg constructor until setAnnexList is called, but never null
     * after unparcelling, because the Parcel constructor always creates a new list.
     */
    private List<AnnexListBean> annexList;

    /**
     * The accessor pair is spelled getClassifName/setClassifName while the field is classifyName,
     * and callers must use this spelling.
     */
    public String getClassifName() {
        return classifyName;
    }

    public void setClassifName(String classifyName) {
        this.classifyName = classifyName;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getServiceId() {
        return serverId;
    }

    public void setServiceId(String serviceId) {
        this.serverId = serviceId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrcLanguageId() {
        return srcLanguageId;
    }

    public void setSrcLanguageId(String srcLanguageId) {
        this.srcLanguageId = srcLanguageId;
    }

    public String getTarLanguageId() {
        return tarLanguageId;
    }

    public void setTarLanguageId(String tarLanguageId) {
        this.tarLanguageId = tarLanguageId;
    }

    public String getTarName() {
        return tarName;
    }

    public void setTarName(String tarName) {
        this.tarName = tarName;
    }

    public int getTinyStatus() {
        return tinyStatus;
    }

    public void setTinyStatus(int tinyStatus) {
        this.tinyStatus = tinyStatus;
    }

    public String getTinyStatusStr() {
        return tinyStatusStr;
    }

    public void setTinyStatusStr(String tinyStatusStr) {
        this.tinyStatusStr = tinyStatusStr;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWordNumber() {
        return wordNumber;
    }

    public void setWordNumber(int wordNumber) {
        this.wordNumber = wordNumber;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public List<AnnexListBean> getAnnexList() {
        return annexList;
    }

    public void setAnnexList(List<AnnexListBean> annexList) {
        this.annexList = annexList;
    }

    /**
     * Leaves every String and the attachment list null and every number 0, so the fields must be
     * filled through the setters.
     */
    public LightOrderTaskDetailBean() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content this
        // bitmask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here is the wire format, because a Parcel has no field names: the Parcel
        // constructor must read the same types in the same sequence. For example, overTime is the
        // sixth value and is written as a long; reading it with readInt, or dropping one
        // writeString above it, would shift every later read and corrupt everything from remarks
        // to annexList.
        out.writeString(classifyName);
        out.writeInt(classify);
        out.writeString(createTime);
        out.writeString(endTime);
        out.writeString(orderId);
        out.writeLong(overTime);
        out.writeString(price);
        out.writeString(remarks);
        out.writeString(serverId);
        out.writeString(src);
        out.writeString(srcLanguageId);
        out.writeString(tarLanguageId);
        out.writeString(tarName);
        out.writeInt(tinyStatus);
        out.writeString(tinyStatusStr);
        out.writeString(translationText);
        out.writeString(userId);
        out.writeInt(wordNumber);
        out.writeInt(timeCount);
        // writeList writes the element count followed by each attachment as a Parcelable value
        // tagged with its class name.
        out.writeList(annexList);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild beans from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor, and newArray sizes arrays
     * for typed array reads.
     */
    public static final Creator<LightOrderTaskDetailBean> CREATOR = new Creator<LightOrderTaskDetailBean>() {

        @Override
        public LightOrderTaskDetailBean createFromParcel(Parcel source) {
            return new LightOrderTaskDetailBean(source);
        }

        @Override
        public LightOrderTaskDetailBean[] newArray(int size) {
            return new LightOrderTaskDetailBean[size];
        }
    };

    protected LightOrderTaskDetailBean(Parcel in) {
        this.classifyName = in.readString();
        this.classify = in.readInt();
        this.createTime = in.readString();
        this.endTime = in.readString();
        this.orderId = in.readString();
        this.overTime = in.readLong();
        this.price = in.readString();
        this.remarks = in.readString();
        this.serverId = in.readString();
        this.src = in.readString();
        this.srcLanguageId = in.readString();
        this.tarLanguageId = in.readString();
        this.tarName = in.readString();
        this.tinyStatus = in.readInt();
        this.tinyStatusStr = in.readString();
        this.translationText = in.readString();
        this.userId = in.readString();
        this.wordNumber = in.readInt();
        this.timeCount = in.readInt();
        // readList appends into an existing list rather than returning one, so an empty ArrayList
        // is created first; this also makes annexList non-null after unparcelling.
        this.annexList = new ArrayList<>();
        // The class loader of AnnexListBean is passed so the tagged Parcelable elements can be
        // resolved back to that class.
        in.readList(this.annexList, AnnexListBean.class.getClassLoader());
    }

    //任务详情里的附件信息 实体bean
    public static class AnnexListBean implements Parcelable {

        private String name;
        private String sourceText;
        private String tarText;
        private String type;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSourceText() {
            return sourceText;
        }

        public void setSourceText(String sourceText) {
            this.sourceText = sourceText;
        }

        public String getTarText() {
            return tarText;
        }

        public void setTarText(String tarText) {
            this.tarText = tarText;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public AnnexListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same ordering rule as the outer bean: the Parcel constructor reads these five
            // strings back in this exact order.
            dest.writeString(this.name);
            dest.writeString(this.sourceText);
            dest.writeString(this.tarText);
            dest.writeString(this.type);
            dest.writeString(this.url);
        }

        protected AnnexListBean(Parcel in) {
            this.name = in.readString();
            this.sourceText = in.readString();
            this.tarText = in.readString();
            this.type = in.readString();
            this.url = in.readString();
        }

        /**
         * The outer readList finds each attachment's CREATOR through this field, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<AnnexListBean> CREATOR = new Creator<AnnexListBean>() {
            @Override
            public AnnexListBean createFromParcel(Parcel source) {
                return new AnnexListBean(source);
            }

            @Override
            public AnnexListBean[] newArray(int size) {
                return new AnnexListBean[size];
            }
        };
    }
}
