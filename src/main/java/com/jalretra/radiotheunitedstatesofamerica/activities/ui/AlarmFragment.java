/*
 * Lets the user schedule an alarm broadcast that carries a chosen station's list position, keeping
 * its settings in the "sh_days" preferences. onCreateView wires every control. The time field
 * opens a 24-hour picker that fills selected_hours and selected_minute. The repeat field opens a
 * weekday dialog that writes one boolean per day and keeps the days counter. The station field
 * fetches the station list with Volley and records the tapped row in itemPosition. The On button
 * reads those fields to arm an AlarmManager broadcast to MyBroadcastReceiver, and the Off button
 * cancels it through the same request code, so a time and a station should be picked before
 * pressing On.
 */
package com.jalretra.radiotheunitedstatesofamerica.activities.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;
import com.jalretra.radiotheunitedstatesofamerica.services.MyBroadcastReceiver;
import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmFragment extends Fragment {


    /**
     * ed_repeate, ed_time and ed_station are buttons used as read-only fields; their text shows
     * the repeat-day count, the picked time and the picked station name.
     */
    Button btn_on, btn_off, ed_repeate, ed_time, ed_station;
    Dialog dialog, dialog_days;
    ProgressDialog progressDialog;
    ListView listView;
    public SharedPreferences sharedPreferences;
    ArrayList<String> arrayList;
    ArrayList<ItemRadio> radioArrayList;
    SharedPreferences.Editor ed_sh_days;
    String[] items;
    /**
     * Rebuilt from preferences each time the repeat dialog opens, in Monday to Sunday order to
     * match items.
     */
    boolean[] checkedItems;
    ArrayList<Boolean> booleans;
    /**
     * Number of weekdays marked in sh_days. At 0 the On button sets a one-shot alarm; any other
     * value gives a daily repeating one. onCreateView counts it from preferences, and each
     * checkbox toggle then moves it by one.
     */
    int days = 0;
    SharedPreferences sh_days;
    /**
     * Row tapped in the station list, 0 until a row is tapped. Rows and Constant.item_radio are
     * appended together, so the same index addresses the station there.
     */
    int itemPosition;
    /**
     * Created on the first station fetch and stopped in onDestroy.
     */
    RequestQueue requestQueue;


    /**
     * Hour (0–23) and minute from the time picker. Both stay 0 until a time is picked, so pressing
     * On without picking arms the alarm for midnight.
     */
    int selected_hours, selected_minute;


    public AlarmFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_alarm, container, false);

        // Keeps the soft keyboard from showing while the button-based fields are on screen.
        hideKeyboard(getActivity());

        ed_time = rootView.findViewById(R.id.alarm_ed_time);
        btn_on = rootView.findViewById(R.id.alarm_on);


        arrayList = new ArrayList<>();
        radioArrayList = new ArrayList<>();
        // sh_days holds the weekday flags under lower-case day names, plus "alarm" and "time";
        // this one editor is used for all writes to it.
        sh_days = getActivity().getSharedPreferences("sh_days", Context.MODE_PRIVATE);
        ed_sh_days = sh_days.edit();
        // Labels in dialog order; indexes 0 to 6 correspond to the preference keys monday to
        // sunday used in showAlertDialog.
        items = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "saturday", "Sunday"};

        sharedPreferences = getActivity().getSharedPreferences("sh_latlng", Context.MODE_PRIVATE);

        btn_off = rootView.findViewById(R.id.alarm_off);
        ed_repeate = rootView.findViewById(R.id.alarm_ed_repeat);
        ed_station = rootView.findViewById(R.id.alarm_ed_station);

        ed_repeate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        // Counts the repeat days already saved, so the repeat field and the choice between
        // one-shot and repeating start from stored state.
        if (sh_days.getBoolean("monday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("tuesday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("wednesday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("thursday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("friday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("saturday", false)) {
            days = days + 1;
        }
        if (sh_days.getBoolean("sunday", false)) {
            days = days + 1;
        }
        // Highlights whichever of On or Off matches the saved "alarm" flag.
        if (sh_days.getBoolean("alarm", false)) {
            btn_on.setTextColor(Color.parseColor("#7042CE"));
            btn_off.setTextColor(Color.parseColor("#292929"));
        } else {
            btn_off.setTextColor(Color.parseColor("#7042CE"));
            btn_on.setTextColor(Color.parseColor("#292929"));
        }
        ed_repeate.setText("" + days);
        btn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_sh_days.putBoolean("alarm", true);
                // Stores the displayed text, which is not zero-padded; 07:05 is saved as "7:5".
                ed_sh_days.putString("time", ed_time.getText().toString());
                ed_sh_days.commit();
                btn_on.setTextColor(Color.parseColor("#7042CE"));
                btn_off.setTextColor(Color.parseColor("#292929"));
                // Starts from now and overwrites only hour and minute, so seconds and milliseconds
                // stay as they are and the alarm fires somewhere within the chosen minute.
                // Example: picking 7:30 at 08:00 gives today at 07:30, which is already past, so
                // the loop below moves it ahead.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                calendar.set(Calendar.HOUR_OF_DAY, selected_hours);
                calendar.set(Calendar.MINUTE, selected_minute);
                // The request code 234324243 together with the MyBroadcastReceiver target
                // identifies this PendingIntent, and the Off button rebuilds the same pair to
                // cancel it. FLAG_UPDATE_CURRENT replaces the itemPosition extra on an existing
                // one with the latest value.
                Intent myIntent = new Intent(getContext(), MyBroadcastReceiver.class);
                myIntent.putExtra("itemPosition", itemPosition);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 234324243, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                // the first time ahead on a repeat day, or on any day when none is chosen
                while (calendar.getTimeInMillis() <= System.currentTimeMillis() || MyBroadcastReceiver.isSilentDay(sh_days, calendar)) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                // With no repeat days the alarm fires once; otherwise it fires at the computed
                // time and then every 24 hours through INTERVAL_DAY.
                if (days == 0) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                }

                // Shows the delay in whole seconds; a wait of 23.5 hours appears as 84600.
                Toast.makeText(getActivity(), "Alarm set in " + (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000 + " seconds", Toast.LENGTH_LONG).show();


            }
        });

        btn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag and the stored time before cancelling.
                ed_sh_days.putBoolean("alarm", false);
                ed_sh_days.putString("time", "");
                ed_sh_days.commit();
                btn_off.setTextColor(Color.parseColor("#7042CE"));
                btn_on.setTextColor(Color.parseColor("#292929"));
                Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
                // Extras are not part of Intent matching, so this intent without extras, using the
                // same request code, finds the alarm's PendingIntent. Cancelling both the
                // PendingIntent and the AlarmManager entry stops the alarm.
                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 234324243, intent, 0);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                sender.cancel();
                alarmManager.cancel(sender);
            }
        });


        ed_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is queued first. Volley delivers its response later on the main
                // thread, after this handler has created dialog and listView, and the response
                // code fills the list and shows the dialog.
                RadioTask("The%20United%20States%20Of%20America");
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_list_station);
                listView = dialog.findViewById(R.id.list);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes arrayList, which holds only the stations that parsed
                        // successfully, in order.
                        itemPosition = position;
                        String itemValue = (String) listView.getItemAtPosition(position) ;
                        ed_station.setText(itemValue);
                        Toast.makeText(getActivity(),
                                "Position :"+itemPosition+"  ListItem : " +itemValue , Toast.LENGTH_LONG)
                                .show();

                        dialog.cancel();
                    }
                });
            }
        });


        // The time field takes no key input and is set only through the picker.
        ed_time.setOnKeyListener(null);
        ed_time.setCursorVisible(false);
        ed_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Not zero-padded: hour 7 and minute 5 display as "7:5".
                        ed_time.setText(selectedHour + ":" + selectedMinute);
                        selected_hours = selectedHour;
                        selected_minute = selectedMinute;
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        return rootView;
    }

    /**
     * Forces the window's soft input to hidden and, when a focused view has a window token, hides
     * the keyboard from it. ctx must be an Activity; any exception, such as a failed cast, is
     * printed and ignored.
     */
    public static void hideKeyboard(Context ctx) {
        try {
            ((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) ctx).getCurrentFocus() != null && ((Activity) ctx).getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlertDialog() {
        // Each checkbox toggle writes its weekday flag at once with commit and moves days by one,
        // so OK only closes the dialog and no step undoes a change.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Repeat Days");

        // add a list
        checkedItems = new boolean[]{
                sh_days.getBoolean("monday", false),
                sh_days.getBoolean("tuesday", false),
                sh_days.getBoolean("wednesday", false),
                sh_days.getBoolean("thursday", false),
                sh_days.getBoolean("friday", false),
                sh_days.getBoolean("saturday", false),
                sh_days.getBoolean("sunday", false)
        };

        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                Toast.makeText(getActivity(), "Position: " + which + " Value: " + items[which] + " State: " + (isChecked ? "checked" : "unchecked"),
                        Toast.LENGTH_LONG).show();

                // which runs from 0 for Monday to 6 for Sunday, matching items.
                if (isChecked) {
                    if (which == 0) {
                        ed_sh_days.putBoolean("monday", true);
                        ed_sh_days.commit();
                        days++;
                        Log.d("monday", "true");
                    }
                    if (which == 1) {
                        ed_sh_days.putBoolean("tuesday", true);
                        ed_sh_days.commit();
                        days++;
                    }
                    if (which == 2) {
                        ed_sh_days.putBoolean("wednesday", true);
                        ed_sh_days.commit();
                        days++;
                    }
                    if (which == 3) {
                        ed_sh_days.putBoolean("thursday", true);
                        ed_sh_days.commit();
                        days++;
                    }
                    if (which == 4) {
                        ed_sh_days.putBoolean("friday", true);
                        ed_sh_days.commit();
                        days++;
                    }
                    if (which == 5) {
                        ed_sh_days.putBoolean("saturday", true);
                        ed_sh_days.commit();
                        days++;
                    }
                    if (which == 6) {
                        ed_sh_days.putBoolean("sunday", true);
                        ed_sh_days.commit();

                        days++;
                    }
                } else {
                    if (which == 0) {
                        ed_sh_days.putBoolean("monday", false);
                        ed_sh_days.commit();
                        days--;
                    }
                    if (which == 1) {
                        ed_sh_days.putBoolean("tuesday", false);
                        ed_sh_days.commit();
                        days--;
                    }
                    if (which == 2) {
                        ed_sh_days.putBoolean("wednesday", false);
                        ed_sh_days.commit();
                        days--;
                    }
                    if (which == 3) {
                        ed_sh_days.putBoolean("thursday", false);
                        ed_sh_days.commit();
                        days--;
                    }
                    if (which == 4) {
                        ed_sh_days.putBoolean("friday", false);
                        ed_sh_days.commit();
                        days--;
                    }
                    if (which == 5) {
                        ed_sh_days.putBoolean("saturday", false);
                        ed_sh_days.commit();
                        days--;
                    }
                    if (which == 6) {
                        ed_sh_days.putBoolean("sunday", false);
                        ed_sh_days.commit();
                        days--;
                    }
                }

                // Refreshes the count shown on the repeat field after each toggle.
                ed_repeate.setText("" + days);
            }
        });

        // add OK button
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }


    /**
     * Returns true when a running service's class name equals the given class's name, and false
     * when none matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Fetches the station list as a JSON array and builds ItemRadio entries plus a list of names
     * for the dialog's ListView, then shows the dialog. The query string is part of the URL below.
     * A non-cancelable progress dialog stays up until the response or the error arrives.
     */
    private void RadioTask(String country) {

        String url = Constant.SERVER_URL + "/get-radios?country=The%20United%20States%20Of%20America";

        // Initialize a new JsonArrayRequest instance
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clears both lists so that a repeated fetch replaces the previous results
                        // instead of adding to them.
                        arrayList.clear();
                        radioArrayList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject json = null;


                            try {
                                json = response.getJSONObject(i);
                                ItemRadio item_radio = new ItemRadio();
                                // id is the JSON index i. An entry missing any of the four keys
                                // throws and is skipped, so later ids can differ from list
                                // positions.
                                item_radio.setId(String.valueOf(i));
                                item_radio.setRadio_id(json.getString("stationuuid"));
                                item_radio.setRadio_name(json.getString("name"));
                                item_radio.setRadio_image(json.getString("favicon"));
                                item_radio.setRadio_url(json.getString("url"));
                                radioArrayList.add(item_radio);
                                // Replaced on every pass with the stations parsed so far, so after
                                // the loop it holds all of them in list order.
                                Constant.item_radio.clear();
                                Constant.item_radio.addAll(radioArrayList);
                                arrayList.add(item_radio.getRadio_name());
                                // A new adapter is built for every parsed entry; only the last one
                                // set stays on the list.
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                        getActivity(),
                                        R.layout.layout_listview, // Layout
                                        R.id.list_content, // Inner-Layout id text view
                                        arrayList // List
                                );
                                listView.setAdapter(arrayAdapter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // dialog and progressDialog are both assigned by the time this callback
                        // runs: the first in the station click handler, the second at the end of
                        // RadioTask.
                        dialog.show();
                        progressDialog.dismiss();

                        Log.d("Response:", response + "");

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Volley", error.toString());
                        // On failure the progress dialog closes but the station dialog is not
                        // shown.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Load Stations failed", Toast.LENGTH_LONG).show();

                    }
                }
        );

        // Add JsonArrayRequest to the RequestQueue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(jsonArrayRequest);

        // Shown after queuing. Because the response is posted to the main thread afterwards, the
        // dismiss calls in the callbacks find this instance.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Load Stations");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers so no further requests are processed once the fragment is
        // destroyed.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
