/*
 * Plays a fade-in, hold and fade-out alpha sequence on a view as a single animation set.
 */
package com.dorraria.ykcs.uitls;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

public class AnimUtils {


    /**
     * Start offsets chain the phases: with fadeTime 300 and showTime 1000, fading in runs from 0
     * to 300 ms, the hold from 300 to 1300 ms and fading out from 1300 to 1600 ms.
     */
    public static void fadeInFadeOut(View view, int fadeTime, int showTime) {
        AnimationSet animSet = new AnimationSet(true);

        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(fadeTime);

        // An alpha of 1 to 1 keeps the view opaque during the middle phase.
        AlphaAnimation fadeInOut = new AlphaAnimation(1, 1);
        fadeInOut.setDuration(showTime);
        fadeInOut.setStartOffset(fadeTime);

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(fadeTime);
        fadeOut.setStartOffset(showTime + fadeTime);
        animSet.addAnimation(fadeIn);
        animSet.addAnimation(fadeInOut);
        animSet.addAnimation(fadeOut);
        view.startAnimation(animSet);
    }
}
