package com.brarilin.iol.inter;

import com.brarilin.iol.bean.ReplyBean;

/**
 * The result of a reply to a light order (AliManager.addTextOrderReply / addFileOrderReply).
 */
public interface OnAliOrderReplyListener {
    void onSuccess(ReplyBean reply);

    void onFail(String msg);

    /**
     * Upload progress of a file reply, in percent.
     */
    void onProgress(int percent);
}
