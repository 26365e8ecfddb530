/*
 * Base for every test class here, run by Robolectric. Before each test it creates StationServer if
 * the static field is still null, points both the app's server and directory URLs at it, and
 * clears the playback state held in Constant and MainActivity. That reset matters because those
 * statics outlive an activity, so without it one test's stations and player would leak into the
 * next. The static helpers launch the app, find a tab's list, pump the main looper until a
 * condition holds and read station names from a list.
 */
package com.jalretra.radiotheunitedstatesofamerica;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.fragments.FragmentTabLayout;
import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stationserver.StationServer;

// Starts the stand-in station server once and points the app's settings at it
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {

    static StationServer server;

    @Before
    public void pointAtServer() throws IOException {
        if (server == null) {
            // Created only once and kept in a static field, so later tests reuse the same server.
            server = new StationServer(0);
        }
        Constant.SERVER_URL = server.url();
        // The directory URL too, so Top radios and All read from the same server as Local.
        Constant.RADIO_BROWSER_URL = server.url();
        Constant.item_radio.clear();
        Constant.position = 0;
        MainActivity.mediaPlayer = null;
        // Every data source reports a 60000 ms duration and no preparation delay, so any station's
        // stream can be prepared and played under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    // Launches the app and waits for its first stations
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView player = activity.findViewById(R.id.txt_player_name);
        // Waits for three things: a name in the player bar, all five tabs, and an adapter on the
        // Local list.
        idleUntil(() -> player.length() > 0 && FragmentTabLayout.tabLayout.getTabCount() == 5
                && tabList(activity, 0).getAdapter() != null);
        return activity;
    }

    // The list of the tab at that position
    public static RecyclerView tabList(MainActivity activity, int position) {
        // The view pager's fragments carry the tag "android:switcher:<pager id>:<position>". A tab
        // whose fragment doesn't exist yet gives null here and a NullPointerException below.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return tab.getView().findViewById(R.id.recyclerView);
    }

    // Runs the main looper until the condition holds, for about ten seconds at the most
    public static void idleUntil(BooleanSupplier condition) {
        // Up to 1000 rounds. Each round idles the main looper, then sleeps 10 ms so Volley's
        // background threads can post their responses for the next idle to run.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // The names of a list's stations, each row bound as the list binds it
    public static List<String> rowNames(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so rows that aren't laid out
            // are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView label = holder.itemView.findViewById(R.id.row_label);
            // Rows with no row_label, such as the ad row, add no name.
            if (label != null) {
                names.add(label.getText().toString());
            }
        }
        return names;
    }
}
