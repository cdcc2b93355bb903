/*
 * A SwitchCompat with nothing added, used as an on/off switch where checked means on.
 */
package com.dorraria.ykcs.widget.SwitchButton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮（选中为开）
 */
public class CheckSwitchButton extends SwitchCompat {
    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
