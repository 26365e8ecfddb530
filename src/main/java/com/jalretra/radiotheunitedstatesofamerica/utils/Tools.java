/*
 * Two helpers on a context: turning an "HH:MM" string into a duration and asking whether a network
 * is connected.
 */
package com.jalretra.radiotheunitedstatesofamerica.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

public class Tools {

    private Context context;

    public Tools(Context context) {
        this.context = context;
    }

    // "HH:MM" to milliseconds
    public long convertToMilliSeconds(String time) {
        // For "01:30": 1 h is 3600000 ms and 30 min is 1800000 ms, giving 5400000. A string with
        // no colon throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        String[] parts = time.split(":");
        return TimeUnit.HOURS.toMillis(Long.parseLong(parts[0])) + TimeUnit.MINUTES.toMillis(Long.parseLong(parts[1]));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which reads as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
