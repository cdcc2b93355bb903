// Stand-in for the slide view of the pelvador live-video SDK (com.pelvador.business.widget), which no
// registry serves: an ImageView for a document page, with the type of its image download task.
package com.pelvador.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PPTView extends ImageView {
    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class ImageDownloadTask {
    }
}
