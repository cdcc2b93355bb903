package com.dorraria.ykcs.common.dao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The closing words a translator was typing when a call order ended abnormally, kept per caller
 * (userId) so that the chat screen can put them back (table EXCEPTION_END_EDIT_CONTENT_BEAN).
 */
@Entity
public class ExceptionEndEditContentBean {
    @Id
    private Long id;
    private long creatTime;
    private String userId;
    private String editContent;

    @Generated
    public ExceptionEndEditContentBean(Long id, long creatTime, String userId, String editContent) {
        this.id = id;
        this.creatTime = creatTime;
        this.userId = userId;
        this.editContent = editContent;
    }

    @Generated
    public ExceptionEndEditContentBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreatTime() {
        return this.creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEditContent() {
        return this.editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }
}
