// Stand-in for Easemob 2.x's EMChat (com.easemob.chat), which no registry serves. Chat is a service
// that is not rebuilt: with no chat server there is nothing to set up at init and no session to log
// in to automatically, so both calls change nothing (EMChatManager answers the logins).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }
}
