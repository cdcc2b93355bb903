// Stand-in for Android-PickerView (com.bigkoo:pickerview, not served): told the index a WheelView
// comes to rest on after the user scrolls or taps it.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
