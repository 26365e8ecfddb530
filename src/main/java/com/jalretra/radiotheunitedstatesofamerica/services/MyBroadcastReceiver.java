package com.jalretra.radiotheunitedstatesofamerica.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;

// The alarm: opens the app playing the station that was picked
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent main = new Intent(context, MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.putExtra("itemPosition", intent.getIntExtra("itemPosition", 0));
        context.startActivity(main);
    }
}
