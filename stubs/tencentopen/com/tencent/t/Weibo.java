// Stand-in for the Tencent Open SDK's Tencent Weibo client (com.tencent.t), which no registry serves.
// Tencent Weibo is a service that is not rebuilt (and nobody is signed in to QQ): the client is
// made from the QQ token and reaches nothing.
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Weibo {
    public Weibo(Context context, QQToken token) {
    }
}
