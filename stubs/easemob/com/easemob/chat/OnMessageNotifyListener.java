// Stand-in for Easemob 2.x's OnMessageNotifyListener (com.easemob.chat), which no registry serves:
// gives the texts of a new-message notification.
package com.easemob.chat;

public interface OnMessageNotifyListener {
    String onNewMessageNotify(EMMessage message);

    String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

    String onSetNotificationTitle(EMMessage message);
}
