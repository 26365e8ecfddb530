/*
 * Stand-in for the IndicatorSeekBar library, which no registry here serves: a working seek bar
 * on Android's SeekBar with only the members that the app calls.
 */
package com.warkiz.widget;

public class SeekParams {

    /**
     * Only progress; the library's params also hold fromUser and progressFloat.
     */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
