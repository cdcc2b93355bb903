/*
 * Makes the next layout change inside a container animate, by handing the container to the support
 * library's TransitionManager.
 */
package com.brarilin.framework.utils;

import android.support.transition.TransitionManager;
import android.view.ViewGroup;

/**
 * 描 述 : 动画工具
 */
public class AnimationUtil {

    /**
     * 容器内下一次布局变化（显示、隐藏子 view）带过渡动画
     */
    public static void addDelayedTransition(ViewGroup container) {
        TransitionManager.beginDelayedTransition(container);
    }
}
