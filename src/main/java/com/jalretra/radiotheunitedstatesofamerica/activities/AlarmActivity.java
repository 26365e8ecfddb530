/*
 * Shows either the sleep-timer screen or the alarm screen in one fragment container. The choice
 * comes from the starting intent's POS_ITEM extra, and the title follows the same choice.
 */
package com.jalretra.radiotheunitedstatesofamerica.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.activities.ui.AlarmFragment;
import com.jalretra.radiotheunitedstatesofamerica.activities.ui.TimerFragment;

public class AlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Runs only on a fresh start. After recreation, the fragment manager restores the fragment
        // already placed, and replacing it would discard its state. A missing extra reads as 0,
        // which gives the alarm.
        if (savedInstanceState == null) {
            // POS_ITEM 1 is the sleep timer, else the alarm
            boolean timer = getIntent().getIntExtra("POS_ITEM", 0) == 1;
            setTitle(timer ? R.string.sleep_time : R.string.alarm);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, timer ? new TimerFragment() : new AlarmFragment()).commit();
        }
    }
}
