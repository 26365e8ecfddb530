/*
 * Stand-in for the IndicatorSeekBar library, which no registry here serves: a working seek bar
 * on Android's SeekBar with only the members that the app calls.
 */
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private IndicatorSeekBar(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public static class Builder {

        private final IndicatorSeekBar seekBar;

        private Builder(Context context) {
            seekBar = new IndicatorSeekBar(context);
        }

        /**
         * Casts to int, so a fraction is dropped (2.5 becomes 2); the library itself keeps float
         * values.
         */
        public Builder min(float min) {
            seekBar.setMin((int) min);
            return this;
        }

        public Builder max(float max) {
            seekBar.setMax((int) max);
            return this;
        }

        public Builder progress(float progress) {
            seekBar.setProgress((int) progress);
            return this;
        }

        public Builder thumbColor(int color) {
            seekBar.setThumbTintList(ColorStateList.valueOf(color));
            return this;
        }

        // Android's SeekBar has no indicator above the thumb to colour
        public Builder indicatorColor(int color) {
            return this;
        }

        public Builder trackProgressColor(int color) {
            seekBar.setProgressTintList(ColorStateList.valueOf(color));
            return this;
        }

        public IndicatorSeekBar build() {
            return seekBar;
        }
    }
}
