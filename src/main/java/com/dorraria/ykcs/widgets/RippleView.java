package com.dorraria.ykcs.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * V3's clickable row (settings, profile entries): the ripple container of V2's widget.RippleView, under the
 * name V3's layouts and screens use.
 */
public class RippleView extends com.dorraria.ykcs.widget.RippleView {

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
