/*
 * Backs the navigation drawer list and its sleep-timer dialogs. Each row shows a DrawerModel's
 * image and title, and a click on one of the first five rows logs a tracking event and then opens
 * the alarm screen, shares or rates the app, or opens another store listing. openTimeSelectDialog
 * turns a 1 to 120 minute choice into an absolute wake time, stores it in SharedPref with a random
 * id, and schedules a SleepTimeReceiver broadcast under that id. openTimeDialog counts down to the
 * stored time, and its Stop button rebuilds the same PendingIntent from the saved id to cancel the
 * alarm and clear the stored state.
 */
package com.jalretra.radiotheunitedstatesofamerica.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.activities.AlarmActivity;
import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.models.DrawerModel;
import com.jalretra.radiotheunitedstatesofamerica.utils.SharedPref;
import com.jalretra.radiotheunitedstatesofamerica.utils.SleepTimeReceiver;
import com.jalretra.radiotheunitedstatesofamerica.utils.Tools;
import com.jalretra.radiotheunitedstatesofamerica.utils.TrackingUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AdapterDrawer extends RecyclerView.Adapter<AdapterDrawer.MyViewHolder> {

    /**
     * Indexed directly by adapter position. Click actions are chosen by position rather than by
     * the model's content, so reordering this list changes what each row does.
     */
    private List<DrawerModel> drawerModelList;
    private Context context;
    /**
     * Holds the sleep-timer state (on flag, wake time, id) that both dialogs and the countdown
     * loop read and write.
     */
    private SharedPref sharedPref;
    private Tools tools;

    // Timer
    private Handler handler = new Handler();

    // Main activity
    MainActivity mainActivity = new MainActivity();

    /**
     * View holder class
     * */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;
        ImageView imgDrawer;

        MyViewHolder(View v) {
            super(v);
            txt_title =  v.findViewById(R.id.drawer_title);
            imgDrawer = v.findViewById(R.id.imgDrawer);
        }
    }

    public AdapterDrawer(Context con, List<DrawerModel> list) {
        this.context = con;
        this.drawerModelList = list;

        sharedPref  = new SharedPref(context);
        // Runs SharedPref's sleep-time check once, when the adapter is built and before either
        // dialog reads the stored timer state.
        sharedPref.setCheckSleepTime();

        tools = new Tools(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false keeps the row's layout params from the parent
        // but leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_drawer, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        DrawerModel s = drawerModelList.get(position);

        // set image
        holder.imgDrawer.setImageDrawable(s.getImage());

        // set title
        holder.txt_title.setText(s.getTitle());

        // Item click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The positions are hard-coded. 0 and 1 both open AlarmActivity and differ only in
                // the POS_ITEM extra, so that screen can tell which entry was picked. Positions
                // above 4 fall through and do nothing.
                if (position == 0) {
                    // Bao thuc
                    TrackingUtils.trackingEventScreen(context, "CLICK_BAO_THUC", "CLICK_BAO_THUC");

                    Intent intent = new Intent(context, AlarmActivity.class);
                    intent.putExtra("POS_ITEM", position);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
                else if (position == 1) {

                    // Hen gio
                    TrackingUtils.trackingEventScreen(context, "CLICK_HEN_GIO", "CLICK_HEN_GIO");
                    Intent intent = new Intent(context, AlarmActivity.class);
                    intent.putExtra("POS_ITEM", position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);


                } else if (position == 2) {
                    // Share app
                    TrackingUtils.trackingEventScreen(context, "CLICK_SHARE_APP", "CLICK_SHARE_APP");
                    Intent share = new Intent();
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT,"Hey check out my app at: https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    share.setType("text/plain");
                    context.startActivity(share);

                }

                else if (position == 3) {
                    // rate app
                    TrackingUtils.trackingEventScreen(context, "CLICK_RATE_APP", "CLICK_RATE_APP");
                    // The market: scheme is handled by an installed store app. If nothing can
                    // resolve it, startActivity throws ActivityNotFoundException and the catch
                    // opens the web listing for the same package instead.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }

                } else if (position == 4) {
                    // My app
                    TrackingUtils.trackingEventScreen(context, "CLICK_MY_APP", "CLICK_MY_APP");
                    // Opens the listing of a fixed, different package id rather than this app's
                    // own package.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.azizion.noted"));
                    context.startActivity(browserIntent);

                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return drawerModelList.size();
    }

    // Timer list item click
    public void openTimeSelectDialog() {

        // Built on the adapter's context, so that context must be able to host a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sleep_time);

        View v = LayoutInflater.from(context).inflate(R.layout.lyt_dialog_select_time, null);
        builder.setView(v);

        TextView tv_min = v.findViewById(R.id.txt_minutes);
        // The label starts at 1 to match the seek bar's initial progress.
        tv_min.setText("1 " + context.getString(R.string.minutes));

        final FrameLayout layout = v.findViewById(R.id.frameLayout);

        // The range of 1 to 120 caps the timer at two hours. Thumb and track colours come from the
        // theme colours saved in SharedPref.
        final IndicatorSeekBar seekbar = IndicatorSeekBar.with(context).min(1).max(120).progress(1).
                thumbColor(sharedPref.getSecondColor()).indicatorColor(sharedPref.getFirstColor())
                .trackProgressColor(sharedPref.getFirstColor())
                .build();

        seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Keeps the label in step with the thumb while it is dragged.
                tv_min.setText(seekParams.progress + " " + context.getString(R.string.minutes));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // The seek bar is built in code, so it is placed into the layout's frame placeholder.
        layout.addView(seekbar);

        builder.setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Splits the chosen minutes into zero-padded hours and minutes. For example, 75
                // gives "1" and "15", which become "01:15", and 120 gives "02:00".
                String mHours = String.valueOf(seekbar.getProgress() / 60);
                String mMinutes = String.valueOf(seekbar.getProgress() % 60);

                if (mHours.length() == 1) {
                    mHours = "0" + mHours;
                }
                if (mMinutes.length() == 1) {
                    mMinutes = "0" + mMinutes;
                }

                // naye time save
                final String hourMin = mHours + ":" + mMinutes;
                // An absolute epoch time: now plus the converted duration. The same value is
                // stored and used as the alarm trigger, so the countdown and the alarm agree.
                final long wakeTime = tools.convertToMilliSeconds(hourMin) + System.currentTimeMillis();
                // A value from 0 to 99 used as the PendingIntent request code. It is saved so that
                // openTimeDialog can rebuild an equal PendingIntent to cancel.
                final  int id = new Random().nextInt(100);

                sharedPref.setSleepTime(true, wakeTime, id);

                Intent intent = new Intent(context, SleepTimeReceiver.class);

                // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // From KitKat on, set() may be batched and delivered late, so setExact is used to
                // fire at the stored wake time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeTime, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, wakeTime, pendingIntent);
                }

            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    // Running sleep timer dialog with a stop button
    public void openTimeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sleep_time);

        View v = LayoutInflater.from(context).inflate(R.layout.lyt_dialog_time, null);
        builder.setView(v);

        final TextView txtTime = v.findViewById(R.id.txt_time);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(R.string.stop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Must match the scheduled intent: the same receiver class, and the request code
                // taken from the saved id. PendingIntent equality depends on both, so that the
                // cancel below reaches the scheduled alarm.
                Intent intent = new Intent(context, SleepTimeReceiver.class);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager)context .getSystemService(Context.ALARM_SERVICE);

                // Cancels both the PendingIntent and the alarm, then clears the stored flag. The
                // cleared flag also ends the countdown loop at its next tick.
                pendingIntent.cancel();
                alarmManager.cancel(pendingIntent);
                sharedPref.setSleepTime(false, 0, 0);
            }
        });

        // Starts the countdown from the stored wake time before the dialog is shown.
        updateTimer(txtTime, sharedPref.getSleepTime());

        builder.show();
    }

    // Set text time
    private void updateTimer(final  TextView textView, long future) {

        // The remaining time. If it is zero or negative, the text keeps its layout default and no
        // further tick is posted.
        long millis = future - System.currentTimeMillis();

        if (millis > 0) {

            // For example, 3,725,000 ms remaining shows 01:02:05.
            textView.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)));

            // Re-runs every second, reading the wake time fresh each time. The loop stops once the
            // flag is off or the time has passed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sharedPref.getIsSleepTimeOn()) {
                        updateTimer(textView, sharedPref.getSleepTime());
                    }
                }
            }, 1000);
        }

    }

}
