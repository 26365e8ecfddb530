/*
 * Stand-in for the analytics service, which can't be had here: it only logs each event.
 */
package com.jalretra.radiotheunitedstatesofamerica.utils;

import android.content.Context;
import android.util.Log;

public class TrackingUtils {

    public static void trackingEventScreen(Context context, String event, String name) {
        Log.d("TrackingUtils", event + ": " + name);
    }
}
