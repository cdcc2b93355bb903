/*
 * Single callback that receives a count of unread messages.
 */
package com.dorraria.ykcs.common.inter;

public interface OnUnreadMessageLibsListener {
    void onUnreadMessageNum(int num);
}
