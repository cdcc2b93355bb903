/*
 * Callbacks for chat list item gestures: single, double and long taps, avatar taps on either side,
 * translate, resend and multi-view clicks, some with item position.
 */
package com.dorraria.ykcs.business.im.inter;

import android.view.View;

/**
 * 描  述      条目的单击事件回调接口,
 */

public interface IMItemClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);

    void onLongPress(View view);

    void onRightUserHeaderClick(View userView);

    void onLeftUserHeaderClick(View userView);

    void onTranslateClick(View view, int position);

    void onSendError(View view);

    void onMultViewClick(View view, int position);
}
