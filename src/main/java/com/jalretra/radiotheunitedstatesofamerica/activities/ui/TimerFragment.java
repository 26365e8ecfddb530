/*
 * Runs a sleep timer. The user picks hours and minutes, settimer arms a one-shot AlarmManager
 * broadcast to SleepTimeReceiver for that delay from now, and a label counts down the time left.
 * SharedPref holds whether the timer is on, its end time in epoch milliseconds and a random
 * request code. These let the reset button rebuild and cancel the same PendingIntent, and let a
 * recreated view restore the countdown. The countdown reschedules itself every second while the
 * stored flag stays on.
 */
package com.jalretra.radiotheunitedstatesofamerica.activities.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.utils.SharedPref;
import com.jalretra.radiotheunitedstatesofamerica.utils.SleepTimeReceiver;
import com.jalretra.radiotheunitedstatesofamerica.utils.Tools;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TimerFragment extends Fragment {

    /**
     * Bound to the looper of the thread that constructs the fragment; updateTimer posts its
     * one-second refreshes here.
     */
    Handler handler=new Handler();

    public TimerFragment() {
        // Required empty public constructor
    }


    Button btn_ok,btn_reset,btn_ok2,btn_reset2;
    NumberPicker num_hours,num_min;
    TextView txt_displaytime;
    Tools tools;
    SharedPref sharedPref;
    RelativeLayout rl_timer;
    LinearLayout ll_number_picker;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);

        sharedPref=new SharedPref(getActivity());

        sharedPref.setCheckSleepTime();



        btn_ok=rootView.findViewById(R.id.timer_ok);
        btn_reset=rootView.findViewById(R.id.timer_reset);
        rl_timer=rootView.findViewById(R.id.timer_rl);
        ll_number_picker=rootView.findViewById(R.id.ll_number_picker);
        txt_displaytime=rootView.findViewById(R.id.txt_displaytime);

        tools=new Tools(getActivity());



        num_hours=rootView.findViewById(R.id.number_pic_hours);
        num_min=rootView.findViewById(R.id.number_pic_min);


        // Delay range is 0–10 hours and 1–55 minutes, so the shortest timer is one minute.
        num_hours.setMinValue(0);

        num_hours.setMaxValue(10);

        num_min.setMaxValue(55);
        num_min.setMinValue(1);
        // Restores the view from saved state: a running timer shows the countdown, otherwise the
        // pickers appear.
        if(sharedPref.getIsSleepTimeOn()){

            ll_number_picker.setVisibility(View.GONE);
            txt_displaytime.setVisibility(View.VISIBLE);
            btn_ok.setTextColor(Color.parseColor("#7042CE"));
            btn_reset.setTextColor(Color.parseColor("#292929"));
            updateTimer(txt_displaytime, sharedPref.getSleepTime());
        }else{
            ll_number_picker.setVisibility(View.VISIBLE);
            txt_displaytime.setVisibility(View.GONE);
            btn_reset.setTextColor(Color.parseColor("#7042CE"));
            btn_ok.setTextColor(Color.parseColor("#292929"));
        }

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getActivity(), SleepTimeReceiver.class);
                // Rebuilds the PendingIntent with the saved request code, which must match the one
                // used in settimer for the cancel to reach the pending alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), sharedPref.getSleepID(), myIntent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                pendingIntent.cancel();
                alarmManager.cancel(pendingIntent);
                // Marks the timer off with zero end time and id, so the next pending countdown
                // tick sees it off and stops.
                sharedPref.setSleepTime(false,0L,0);
                btn_reset.setTextColor(Color.parseColor("#7042CE"));
                btn_ok.setTextColor(Color.parseColor("#292929"));
                txt_displaytime.setVisibility(View.GONE);
                ll_number_picker.setVisibility(View.VISIBLE);

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                settimer();
                btn_ok.setTextColor(Color.parseColor("#7042CE"));
                btn_reset.setTextColor(Color.parseColor("#292929"));

            }
        });



        return rootView;
    }
    /**
     * Pads each picker value to two digits, so 1 hour 5 minutes becomes "01:05". It passes that
     * text to tools.convertToMilliSeconds and adds the current time to get the absolute end time.
     */
    public void settimer(){
        String hours=String.valueOf(num_hours.getValue());
        if(hours.length()==1){
            hours="0"+hours;
        }
        String minute=String.valueOf(num_min.getValue());
        if(minute.length()==1){
            minute="0"+minute;
        }
        String sleep_time=hours+":"+minute;
        long sleep_time_ms=tools.convertToMilliSeconds(sleep_time)+System.currentTimeMillis();
        Random random=new Random();
        // Random request code from 0 to 99, saved with the end time so reset can find this
        // PendingIntent.
        int id=random.nextInt(100);
        sharedPref.setSleepTime(true,sleep_time_ms,id);
        Intent myIntent = new Intent(getActivity(), SleepTimeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), id, myIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set may be deferred by the system, so setExact is used to fire on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, sleep_time_ms, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, sleep_time_ms, pendingIntent);
        }


        txt_displaytime.setVisibility(View.VISIBLE);
        ll_number_picker.setVisibility(View.GONE);
        // Reads the end time back from SharedPref rather than passing sleep_time_ms directly.
        updateTimer(txt_displaytime,sharedPref.getSleepTime());
    }


    // Shows the time left until the sleep timer fires and refreshes it every second
    private void updateTimer(final TextView textView,long future){
        // Example: 3,725,000 ms left shows as 01:02:05. Hours are not wrapped, while minutes and
        // seconds are taken modulo 60.
        long millis=future-System.currentTimeMillis();
        // Once the end time has passed, nothing is shown or scheduled, which ends the refresh
        // chain and leaves the label's last text in place.
        if(millis>0){

            textView.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick re-reads the flag and the end time, so a reset or a new timer
                    // takes effect on the next refresh.
                    if(sharedPref.getIsSleepTimeOn()){
                        updateTimer(textView,sharedPref.getSleepTime());
                    }
                }
            },1000);
        }

    }




}
