/*
 * Checks each of the five tabs against the local server: Local lists the country's stations, Top
 * radios the most voted first, All the directory's stations, Recent the played stations newest
 * first, and Favorite the starred ones until unstarred. launch() waits only for the Local list, so
 * any other tab's list is waited on before it is read.
 */
package com.jalretra.radiotheunitedstatesofamerica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.fragments.FragmentTabLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TabsTest extends WithServer {

    @Test
    public void localShowsTheCountrysStations() {
        RecyclerView list = tabList(launch(), 0);
        // 14 stations and the ad row, which takes no station's place
        assertEquals(15, list.getAdapter().getItemCount());
        List<String> names = rowNames(list);
        // rowNames skips rows without a row_label, so the ad row drops out: 15 items give 14
        // names.
        assertEquals(14, names.size());
        assertEquals("KQED Public Radio", names.get(6));
        assertTrue(names.contains("KPBS San Diego"));
        assertFalse(names.contains("BBC Radio 1"));
    }

    @Test
    public void topRadiosShowsTheMostVotedFirst() {
        MainActivity activity = launch();
        idleUntil(() -> tabList(activity, 1).getAdapter() != null);
        assertEquals(Arrays.asList("Radio Paradise Main Mix", "KEXP 90.3 Seattle", "BBC Radio 1"),
                rowNames(tabList(activity, 1)).subList(0, 3));
    }

    @Test
    public void allShowsTheDirectorysStations() {
        MainActivity activity = launch();
        idleUntil(() -> tabList(activity, 4).getAdapter() != null);
        assertEquals(26, tabList(activity, 4).getAdapter().getItemCount());
    }

    @Test
    public void aStationPlayedShowsUpFirstInRecent() {
        MainActivity activity = launch();
        // Rows 1 and 3 are played in that order, and Recent lists the later one, row 3, first.
        play(activity, 1);
        play(activity, 3);
        FragmentTabLayout.viewPager.setCurrentItem(2);
        idleUntil(() -> tabList(activity, 2).getAdapter() != null);
        assertEquals(Arrays.asList("WBGO Jazz 88.3", "WNYC 93.9 FM"), rowNames(tabList(activity, 2)));
    }

    private static void play(MainActivity activity, int position) {
        ((ViewGroup) tabList(activity, 0).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.ripple)).getChildAt(0).performClick();
        idleUntil(() -> MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void aStarredStationShowsUpInFavoriteUntilUnstarred() {
        MainActivity activity = launch();
        // Stars the fifth row of Local, which then appears as the only row in Favorite.
        tabList(activity, 0).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.star).performClick();
        FragmentTabLayout.viewPager.setCurrentItem(3);
        idleUntil(() -> tabList(activity, 3).getChildCount() == 1);
        assertEquals(Arrays.asList("Classic Rock Florida"), rowNames(tabList(activity, 3)));

        tabList(activity, 3).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star).performClick();
        // Leaves the tab and comes back, so Favorite shows the table again. The wait then expects
        // the unstarred station to be gone.
        FragmentTabLayout.viewPager.setCurrentItem(0);
        FragmentTabLayout.viewPager.setCurrentItem(3);
        idleUntil(() -> tabList(activity, 3).getAdapter().getItemCount() == 0);
    }
}
