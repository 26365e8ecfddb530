package com.jalretra.radiotheunitedstatesofamerica.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;

// The sleep timer: stops the radio when its time comes
public class SleepTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.stopRadio();
        new SharedPref(context).setSleepTime(false, 0, 0);
    }
}
