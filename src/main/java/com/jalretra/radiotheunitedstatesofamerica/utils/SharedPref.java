/*
 * Reads and writes the app's settings in the private "setting" preferences file. These cover the
 * sleep-timer state (on flag, end time, id), whether ads were bought, and two theme colours from
 * resources. All state lives in that file, so a new instance at each use sees the same values.
 */
package com.jalretra.radiotheunitedstatesofamerica.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.jalretra.radiotheunitedstatesofamerica.R;

public class SharedPref {

    private Context context;
    private SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * The three values are written in one editor. apply updates the in-memory copy at once and
     * saves to disk in the background.
     */
    public void setSleepTime(boolean isTimerOn, long sleepTime, int id) {
        sharedPreferences.edit()
                .putBoolean("isTimerOn", isTimerOn)
                .putLong("sleepTime", sleepTime)
                .putInt("sleepTimeID", id)
                .apply();
    }

    public boolean getIsSleepTimeOn() {
        return sharedPreferences.getBoolean("isTimerOn", false);
    }

    public long getSleepTime() {
        // 0 when no timer was ever set.
        return sharedPreferences.getLong("sleepTime", 0);
    }

    public int getSleepID() {
        return sharedPreferences.getInt("sleepTimeID", 0);
    }

    // Turns the sleep time off once its time has passed
    public void setCheckSleepTime() {
        // sleepTime is wall-clock milliseconds. A stored 0 is always in the past, so a timer
        // already off is simply written off again.
        if (getSleepTime() <= System.currentTimeMillis()) {
            setSleepTime(false, 0, 0);
        }
    }

    public int getFirstColor() {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public int getSecondColor() {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

    // Whether the ads have been bought away
    public boolean bought() {
        return sharedPreferences.getBoolean("bought", false);
    }
}
