/*
 * Tests the drawer that MainActivity's menu button opens: its five rows, what each row starts, and
 * the sleep-timer dialogs of its adapter. openDrawer runs before every test. It launches the app,
 * clicks toolbar_menu, checks that the started intent names DrawerActivity and builds the drawer
 * from that intent, so each test begins with the list bound. click() taps a row and returns the
 * intent the drawer started, which Robolectric records rather than opens.
 */
package com.jalretra.radiotheunitedstatesofamerica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.radiotheunitedstatesofamerica.activities.AlarmActivity;
import com.jalretra.radiotheunitedstatesofamerica.activities.DrawerActivity;
import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.adapters.AdapterDrawer;
import com.jalretra.radiotheunitedstatesofamerica.utils.SharedPref;
import com.jalretra.radiotheunitedstatesofamerica.utils.SleepTimeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class DrawerTest extends WithServer {

    DrawerActivity drawer;
    RecyclerView list;

    @Before
    public void openDrawer() {
        MainActivity main = launch();
        main.findViewById(R.id.toolbar_menu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), intent.getComponent().getClassName());
        drawer = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        list = drawer.findViewById(R.id.recyclerView);
    }

    private Intent click(int position) {
        // A row that isn't laid out has no view holder here and would cause a
        // NullPointerException. All five rows are on screen, as the child count in
        // listsTheFiveItems shows.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(drawer).getNextStartedActivity();
    }

    @Test
    public void listsTheFiveItems() {
        List<String> titles = new ArrayList<>();
        // Goes over the laid-out children, so it also checks that all five rows are on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.drawer_title)).getText().toString());
        }
        assertEquals("[Alarm, Sleep timer, Share app, Rate app, My app]", titles.toString());
    }

    @Test
    public void alarmAndSleepTimerOpenAlarmActivity() {
        for (int position = 0; position < 2; position++) {
            Intent intent = click(position);
            assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
            // Each row's position is passed on as POS_ITEM.
            assertEquals(position, intent.getIntExtra("POS_ITEM", -1));
        }
    }

    @Test
    public void shareAppSendsText() {
        Intent intent = click(2);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text ends with the store details link for this app's own package.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + drawer.getPackageName()));
    }

    @Test
    public void rateAppOpensTheMarketElseTheWebPage() {
        // With Robolectric's default of not checking intents, the market link is what gets
        // started.
        assertEquals("market://details?id=" + drawer.getPackageName(), click(3).getData().toString());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + drawer.getPackageName());
        // From here, started intents must resolve to an activity. Only the web page view is
        // registered, so the second tap on Rate app ends with the web page intent.
        shadowOf(drawer.getApplication()).checkActivities(true);
        shadowOf(drawer.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        assertEquals(web, click(3).getData());
    }

    @Test
    public void sleepTimerDialogsSetAndStopTheTimer() {
        AdapterDrawer adapter = (AdapterDrawer) list.getAdapter();
        SharedPref sharedPref = new SharedPref(drawer);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) drawer.getSystemService(Context.ALARM_SERVICE));

        adapter.openTimeSelectDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) ((ViewGroup) dialog.findViewById(R.id.frameLayout)).getChildAt(0)).setProgress(90);
        assertEquals("90 minutes", ((TextView) dialog.findViewById(R.id.txt_minutes)).getText().toString());
        // Taken before confirming. 90 minutes is 5,400,000 ms, and 5 s of slack covers the click
        // and the looper run.
        long now = System.currentTimeMillis();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the confirm posted before the schedule is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long ahead = alarm.getTriggerAtMs() - now - 90 * 60 * 1000;
        assertTrue(ahead >= 0 && ahead < 5000);
        assertEquals(SleepTimeReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(sharedPref.getIsSleepTimeOn());
        // The stored sleep time is the alarm's trigger time itself.
        assertEquals(alarm.getTriggerAtMs(), sharedPref.getSleepTime());

        // While a timer is on, this dialog shows the time left: 01:30:00, or 01:29:5x once a
        // second has passed.
        adapter.openTimeDialog();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_time)).getText().toString().matches("01:(30:00|29:5.)"));
        // Here the positive button stops the timer. It cancels the alarm and turns the flag off.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(sharedPref.getIsSleepTimeOn());
    }
}
