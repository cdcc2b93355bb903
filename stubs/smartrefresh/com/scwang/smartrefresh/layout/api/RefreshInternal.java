// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// what SmartRefreshLayout asks of a header or footer view.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /** offset: how far the content is pulled (px, >= 0); height: the header or footer height (px). */
    void onMoving(int offset, int height);

    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Returns how long (ms) the finished state stays shown before the spinner closes. */
    int onFinish(@NonNull RefreshLayout layout, boolean success);
}
