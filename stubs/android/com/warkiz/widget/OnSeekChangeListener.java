/*
 * Stand-in for the IndicatorSeekBar library, which no registry here serves: a working seek bar
 * on Android's SeekBar with only the members that the app calls.
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
