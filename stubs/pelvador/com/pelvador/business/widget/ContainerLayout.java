// Stand-in for the video container view of the pelvador live-video SDK (com.pelvador.business.widget),
// which no registry serves: a plain RelativeLayout that holds the video view.
package com.pelvador.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ContainerLayout extends RelativeLayout {
    public ContainerLayout(Context context) {
        super(context);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
