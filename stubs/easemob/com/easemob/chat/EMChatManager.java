// Stand-in for Easemob 2.x's EMChatManager (com.easemob.chat), which no registry serves. Chat is a
// service that is not rebuilt: no chat server is reached, so login fails on the main thread through
// the caller's EMCallBack.onError, and every connection listener is told onDisconnected with the same
// "server not reachable" code (never the codes of a removed account or another device's login). No
// one is logged in, so no message, group or conversation ever arrives and logout has nothing to end.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** The chat server could not be reached. */
    private static final int SERVER_NOT_REACHABLE = -1001;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final EMChatOptions options = new EMChatOptions();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(String userName, String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(SERVER_NOT_REACHABLE, "no chat server here");
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(SERVER_NOT_REACHABLE);
                }
            }
        });
    }

    public void logout() {
    }

    public void loadAllLocalGroups() {
    }

    public void loadAllConversations() {
    }
}
