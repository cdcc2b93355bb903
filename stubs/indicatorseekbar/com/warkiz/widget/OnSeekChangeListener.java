// Stand-in for IndicatorSeekBar 2.x (com.github.warkiz.widget:indicatorseekbar, not served):
// told of progress changes and of the start and end of a drag.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
