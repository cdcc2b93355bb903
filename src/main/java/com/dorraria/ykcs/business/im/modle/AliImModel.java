/*
 * Thin model that passes order acceptance straight to the shared AliManager singleton.
 */
package com.dorraria.ykcs.business.im.modle;

import android.content.Context;

import com.brarilin.iol.core.AliManager;
import com.brarilin.iol.http.inter.HttpClientListener;

public class AliImModel {
    /***抢单***/
    public void acceptOrder(Context mContext, String OrderCode, String member_id, String toMemberId, String Remarks, HttpClientListener httpClientListener){
        // All arguments pass through unchanged; the method returns nothing, so any result reaches
        // the caller only through httpClientListener.
        AliManager.getInstance().acceptOrder(mContext,OrderCode,member_id,toMemberId,Remarks,httpClientListener);
    }
}
