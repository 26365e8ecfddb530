package com.jalretra.radiotheunitedstatesofamerica.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;

import java.util.Calendar;

// The alarm: opens the app playing the station that was picked
public class MyBroadcastReceiver extends BroadcastReceiver {

    private static final String[] WEEK_DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning here leaves the alarm scheduled, so it can still ring on a later day that is
        // chosen.
        if (isSilentDay(context.getSharedPreferences("sh_days", Context.MODE_PRIVATE), Calendar.getInstance())) {
            return;
        }
        Intent main = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.putExtra("itemPosition", intent.getIntExtra("itemPosition", 0));
        context.startActivity(main);
    }

    // A day that is not one of the alarm's repeat days, when some are chosen
    public static boolean isSilentDay(SharedPreferences sh_days, Calendar day) {
        boolean repeats = false;
        for (String weekDay : WEEK_DAYS) {
            repeats |= sh_days.getBoolean(weekDay, false);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Tuesday (3) reads "tuesday".
        return repeats && !sh_days.getBoolean(WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1], false);
    }
}
