// Stand-in for CircularReveal's ViewAnimationUtils (com.github.ozodrukh:CircularReveal, not
// served): hands the reveal on to Android's own android.view.ViewAnimationUtils.
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {
    private ViewAnimationUtils() {
    }

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
