package com.dorraria.ykcs.common.bean;

/**
 * A changed auto-reply text of one language, sent as a JSON array by AutoReplyActivity.
 */
public class UpdateAutoReplyBean {
    private String content;
    private String langId;

    public UpdateAutoReplyBean(String content, String langId) {
        this.content = content;
        this.langId = langId;
    }
}
