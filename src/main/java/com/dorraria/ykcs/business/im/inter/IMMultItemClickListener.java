/*
 * Callbacks for chat item gestures, adding separate single-click hooks for the request and
 * response sides.
 */
package com.dorraria.ykcs.business.im.inter;

import android.view.View;

/**
 * 描  述      条目的单击事件回调接口,
 */

public interface IMMultItemClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);

    void onLongPress(View view);

    void onSendError(View view);

    void onSingleClickRequest(View view);

    void onSingleClickResponse(View view);


}
