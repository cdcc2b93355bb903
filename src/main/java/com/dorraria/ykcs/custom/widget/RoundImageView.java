package com.dorraria.ykcs.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brarilin.framework.widget.CircleImageView;

/**
 * A round picture (a translator's photo in the activity list, a record's picture): the framework's
 * CircleImageView under the name the layouts and holders use.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
