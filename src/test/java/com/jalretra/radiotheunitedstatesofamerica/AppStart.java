/*
 * Selects each of the five tabs in turn, waits until its list has an adapter, and prints the tab's
 * title with its station names, then the player bar's name. Nothing is asserted, so the test fails
 * only if a wait times out.
 */
package com.jalretra.radiotheunitedstatesofamerica;

import android.widget.TextView;

import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.fragments.FragmentTabLayout;

import org.junit.Test;

// The app's start: launches MainActivity on the stand-in server and prints what the screen shows
public class AppStart extends WithServer {

    @Test
    public void start() {
        MainActivity activity = launch();
        for (int i = 0; i < 5; i++) {
            // A copy that stays fixed, because the lambda below can't capture the changing loop
            // variable.
            int position = i;
            FragmentTabLayout.viewPager.setCurrentItem(i);
            idleUntil(() -> tabList(activity, position).getAdapter() != null);
            System.out.println("Tab " + FragmentTabLayout.tabLayout.getTabAt(i).getText() + ": "
                    + String.join(", ", rowNames(tabList(activity, i))));
        }
        System.out.println("Player: " + ((TextView) activity.findViewById(R.id.txt_player_name)).getText());
    }
}
