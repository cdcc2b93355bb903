package com.dorraria.ykcs.common.dao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A translator's draft translation of a light order (or of one annex page of it), kept in the
 * local database until it is submitted (table TRANS_EDIT_CONTENT_BEAN, see TransEditContentBeanDao).
 */
@Entity
public class TransEditContentBean {
    @Id
    @Property(nameInDb = "_id")
    private long id;
    @Property(nameInDb = "translateId")
    private String translateId;
    @Property(nameInDb = "orderId")
    private String orderId;
    @Property(nameInDb = "content")
    private String content;

    @Generated
    public TransEditContentBean(long id, String translateId, String orderId, String content) {
        this.id = id;
        this.translateId = translateId;
        this.orderId = orderId;
        this.content = content;
    }

    @Generated
    public TransEditContentBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTranslateId() {
        return this.translateId;
    }

    public void setTranslateId(String translateId) {
        this.translateId = translateId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
