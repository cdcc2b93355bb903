// Stand-in for Easemob 2.x's EMChatOptions (com.easemob.chat), which no registry serves: the chat
// settings. No message ever arrives (no chat server), so no notification is shown and the settings of
// notifications, invitations and the speaker are taken and have nothing to act on.
package com.easemob.chat;

public class EMChatOptions {
    public void setAcceptInvitationAlways(boolean accept) {
    }

    public void setNotificationEnable(boolean enable) {
    }

    public void setShowNotificationInBackgroud(boolean show) {
    }

    public void setNoticeBySound(boolean sound) {
    }

    public void setNoticedByVibrate(boolean vibrate) {
    }

    public void setUseSpeaker(boolean useSpeaker) {
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
    }
}
