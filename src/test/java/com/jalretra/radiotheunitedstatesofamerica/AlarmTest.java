/*
 * Tests the alarm and sleep-timer screens end to end. Each test drives AlarmActivity's views and
 * dialogs, reads what the shadow AlarmManager holds, fires that alarm by hand and checks what
 * MyBroadcastReceiver or SleepTimeReceiver then did. Both tests start from launch() in WithServer,
 * so station lists come from the local server that pointAtServer wrote into Constant. The alarm
 * test relies on the order of its steps. The silent-day check reads the sh_days preferences only
 * when the alarm fires, so adding today as a repeat day after scheduling is enough to make the
 * next firing start MainActivity.
 */
package com.jalretra.radiotheunitedstatesofamerica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.jalretra.radiotheunitedstatesofamerica.activities.AlarmActivity;
import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.services.MyBroadcastReceiver;
import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;
import com.jalretra.radiotheunitedstatesofamerica.utils.SharedPref;
import com.jalretra.radiotheunitedstatesofamerica.utils.SleepTimeReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

public class AlarmTest extends WithServer {

    /**
     * Shadow of the application's AlarmManager. It shows what the screens scheduled and lets a
     * test fire those alarms without waiting for them.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

    /**
     * Opens AlarmActivity directly with POS_ITEM 1, the same extra DrawerTest shows the drawer's
     * second row passes. setup() takes the activity through create, start and resume, so its views
     * can be clicked at once.
     */
    private static AlarmActivity openTimer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).putExtra("POS_ITEM", 1);
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    private static String text(AlarmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Works as a user would: clicks the time field, takes the TimePickerDialog that click opened
     * as the latest dialog, sets the time and confirms with the positive button.
     */
    private static void setTime(AlarmActivity alarm, int hour, int minute) {
        alarm.findViewById(R.id.alarm_ed_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // Opens the station picker, checks that it lists the country's stations once, and picks one
    private static void pickStation(AlarmActivity alarm, int position) {
        alarm.findViewById(R.id.alarm_ed_station).performClick();
        // The stations arrive from the server asynchronously, so this loops the main looper until
        // the picker's list exists and has rows.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getCount() > 0);
        ListView stations = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(14, stations.getCount());
        // The same number is passed as both position and id, and no row view is given.
        stations.performItemClick(null, position, position);
    }

    /**
     * Counts live Volley NetworkDispatcher threads. A new request queue starts its own
     * dispatchers, so an unchanged count across two picks shows the second pick started none.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void alarmPlaysThePickedStationWhenItFires() {
        MainActivity start = launch();
        start.findViewById(R.id.toolbar_timer).performClick();
        // Robolectric only records the activity the timer button started, so the test builds
        // AlarmActivity from that recorded intent.
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();

        // A failed station request gives the screen back
        String serverUrl = Constant.SERVER_URL;
        // A path the server doesn't serve makes the station request fail. The URL is restored
        // right after, or every later pickStation would fail the same way.
        Constant.SERVER_URL = serverUrl + "/missing";
        alarm.findViewById(R.id.alarm_ed_station).performClick();
        // Waits for the loading dialog to close, which is how the failure hands the screen back.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Load Stations failed", ShadowToast.getTextOfLatestToast());
        Constant.SERVER_URL = serverUrl;

        // With no repeat day, a time already gone today rings once, tomorrow
        Calendar earlier = Calendar.getInstance();
        // Two minutes before now. The assertions below only check that the alarm is one-shot and
        // lies ahead of now, and that holds whether this hour and minute fall earlier today or,
        // just after midnight, later today.
        earlier.add(Calendar.MINUTE, -2);
        setTime(alarm, earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        pickStation(alarm, 1);
        // Thread count after the first pick, compared after the second.
        long threads = volleyThreads();
        alarm.findViewById(R.id.alarm_on).performClick();
        ShadowAlarmManager.ScheduledAlarm once = alarms.peekNextScheduledAlarm();
        // An interval of 0 means a one-shot alarm, since no repeat day is chosen yet.
        assertEquals(0, once.getIntervalMs());
        assertTrue(once.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(1, shadowOf(once.operation).getSavedIntent().getIntExtra("itemPosition", -1));

        setTime(alarm, 7, 30);
        // The hour is shown without a leading zero.
        assertEquals("7:30", text(alarm, R.id.alarm_ed_time));
        // The repeat day two days ahead, in the dialog's Monday-first order
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DAY_OF_YEAR, 2);
        alarm.findViewById(R.id.alarm_ed_repeat).performClick();
        ListView days = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Calendar numbers days Sunday=1 to Saturday=7. Adding 5 and taking mod 7 gives Monday 2→0
        // and Sunday 1→6, the row index in the dialog.
        days.performItemClick(null, (ahead.get(Calendar.DAY_OF_WEEK) + 5) % 7, 0);
        // With one day ticked, the repeat field reads "1".
        assertEquals("1", text(alarm, R.id.alarm_ed_repeat));

        pickStation(alarm, 2);
        // Equal counts mean the second pick added no dispatcher threads.
        assertEquals(threads, volleyThreads());
        assertEquals("KCRW Eclectic24", text(alarm, R.id.alarm_ed_station));

        alarm.findViewById(R.id.alarm_on).performClick();
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        // With a repeat day the alarm repeats every INTERVAL_DAY. Its first trigger must fall on
        // the chosen day, two days on, at 7:30.
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.getTriggerAtMs());
        assertEquals(ahead.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        // The scheduled PendingIntent targets MyBroadcastReceiver and carries the second pick's
        // index, 2, replacing the first alarm's 1.
        assertEquals(MyBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(2, fired.getIntExtra("itemPosition", -1));

        // Today is not a repeat day: the alarm stays silent
        alarms.fireAlarm(scheduled);
        // The broadcast is delivered on the main looper, so it only runs once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // isSilentDay is true because a repeat day is set and today isn't one of them, so
        // onReceive returns before starting anything.
        assertNull(shadowOf(alarm.getApplication()).getNextStartedActivity());

        alarm.findViewById(R.id.alarm_ed_repeat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, 0);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(alarm.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("itemPosition", -1));
        // MainActivity gets itemPosition 2 from the receiver's intent. The checks below show it
        // plays that station's stream.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        idleUntil(() -> MainActivity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyt_player).getVisibility());
        assertEquals(DataSource.toDataSource("http://stream.example.org/kcrw-eclectic24"), shadowOf(MainActivity.mediaPlayer).getDataSource());

        alarm.findViewById(R.id.alarm_off).performClick();
        // alarm_off leaves no alarm scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void sleepTimerStopsTheRadioWhenItFires() {
        MainActivity main = launch();
        // Starts playback from the player bar, so there is something for the sleep timer to stop.
        main.findViewById(R.id.img_player_play).performClick();
        idleUntil(() -> MainActivity.mediaPlayer.isPlaying());
        SharedPref sharedPref = new SharedPref(main);

        AlarmActivity timer = openTimer();
        ((NumberPicker) timer.findViewById(R.id.number_pic_hours)).setValue(1);
        ((NumberPicker) timer.findViewById(R.id.number_pic_min)).setValue(15);
        // Taken before the click, so the trigger minus now minus 75 minutes (1 h 15 min =
        // 4,500,000 ms) is at least 0. It stays under 5 s unless the click itself is slow.
        long now = System.currentTimeMillis();
        timer.findViewById(R.id.timer_ok).performClick();
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        long ahead = scheduled.getTriggerAtMs() - now - 75 * 60 * 1000;
        assertTrue(ahead >= 0 && ahead < 5000);
        assertEquals(SleepTimeReceiver.class.getName(), shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());
        // The countdown reads 01:15:00, or 01:14:5x if a second has already gone by.
        assertTrue(text(timer, R.id.txt_displaytime).matches("01:(15:00|14:5.)"));

        // Opening the screen again keeps the timer that was set
        AlarmActivity again = openTimer();
        assertEquals(scheduled.getTriggerAtMs(), sharedPref.getSleepTime());
        // Reopening scheduled no second alarm, and the stored time equals the one alarm's trigger.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txt_displaytime).getVisibility());

        alarms.fireAlarm(scheduled);
        // Firing runs SleepTimeReceiver, which stops the radio and stores the sleep time as off
        // with zeroes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertFalse(sharedPref.getIsSleepTimeOn());

        // Confirming on the reopened screen turns the timer on again. Reset then cancels the
        // alarm, turns the flag off and shows the pickers again.
        again.findViewById(R.id.timer_ok).performClick();
        assertTrue(sharedPref.getIsSleepTimeOn());
        again.findViewById(R.id.timer_reset).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(sharedPref.getIsSleepTimeOn());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_number_picker).getVisibility());
    }
}
