// Stand-in for Easemob 2.x's OnNotificationClickListener (com.easemob.chat), which no registry
// serves: gives the screen that a tapped message notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
