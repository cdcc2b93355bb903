// Stand-in for Easemob 2.x's EMCallBack (com.easemob, the chat SDK), which no registry serves: how a
// chat call such as login ends.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
