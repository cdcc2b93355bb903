/*
 * Sensitive-word check reply: the original text, its message id, and a list of SensitiveWordBean
 * groups, each holding a level and the words found at that level.
 */
package com.brarilin.iol.bean;

import java.util.ArrayList;

public class CheckSensitiveWordsBean {

    /**
     * originalContents : 锅冤枉告诉
     * sensitiveWordsList : [{"sensitiveLevel":1,"sensitiveWords":["锅"]},{"sensitiveLevel":2,"sensitiveWords":["冤枉"]}]
     * messageId : 21000000062018052810333705565
     */

    private String originalContents;
    private String messageId;
    /**
     * Stays null unless filled in. The getter returns this same list object, so changes made by
     * callers alter the bean.
     */
    private ArrayList<SensitiveWordBean> sensitiveWordsList;

    public String getOriginalContents() {
        return originalContents;
    }

    public String getMessageId() {
        return messageId;
    }

    public ArrayList<SensitiveWordBean> getSensitiveWordsList() {
        return sensitiveWordsList;
    }

}
