/*
 * Tests MainActivity's main screen against the local server: the tab titles and the station named
 * in the player bar at start, playing a row, starring, live search with paging, the long-press
 * menu, the hidden ad row and SharedPref's sleep-time check. Each test starts from launch(), so
 * the Local list is bound and the player bar has a name before it acts. Rows are tapped on the
 * first child of their ripple view, and popup menu choices are made through the popup's listener.
 */
package com.jalretra.radiotheunitedstatesofamerica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.fragments.FragmentTabLayout;
import com.jalretra.radiotheunitedstatesofamerica.utils.DatabaseHandler;
import com.jalretra.radiotheunitedstatesofamerica.utils.RecentsDatabaseHandler;
import com.jalretra.radiotheunitedstatesofamerica.utils.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.List;

public class MainActivityTest extends WithServer {

    @Test
    public void startShowsTheTabsAndTheFirstStation() {
        MainActivity activity = launch();
        String[] titles = {"Local", "Top radios", "Recent", "Favorite", "All"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], FragmentTabLayout.tabLayout.getTabAt(i).getText().toString());
        }
        // The player bar names a station before anything is played.
        assertEquals("KEXP 90.3 Seattle", ((TextView) activity.findViewById(R.id.txt_player_name)).getText().toString());
    }

    @Test
    public void tapOnARowPlaysTheStation() {
        MainActivity activity = launch();
        RecyclerView list = tabList(activity, 0);
        ((ViewGroup) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ripple)).getChildAt(0).performClick();
        idleUntil(() -> MainActivity.mediaPlayer.isPlaying());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_player).getVisibility());
        assertEquals("KCRW Eclectic24", ((TextView) activity.findViewById(R.id.txt_player_name)).getText().toString());
        assertEquals(DataSource.toDataSource("http://stream.example.org/kcrw-eclectic24"), shadowOf(MainActivity.mediaPlayer).getDataSource());
        // Playing also writes the station to the recents table, where it comes back first.
        assertEquals("KCRW Eclectic24", new RecentsDatabaseHandler(activity).getAllData().get(0).getRadio_name());
        View row = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root_item_radio);
        // The playing row gets the highlight background 0xFFF3EEFF.
        assertEquals(0xFFF3EEFF, ((ColorDrawable) row.getBackground()).getColor());

        // The same button pauses the station that is playing.
        activity.findViewById(R.id.img_player_play).performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void starAddsThenRemovesAFavourite() {
        MainActivity activity = launch();
        DatabaseHandler favorites = new DatabaseHandler(activity);
        View star = tabList(activity, 0).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.star);

        // The first tap adds the row's station to the favourites table. A second tap removes it,
        // leaving the table empty.
        star.performClick();
        assertEquals(activity.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        assertEquals("WNYC 93.9 FM", favorites.getAllData().get(0).getRadio_name());
        star.performClick();
        assertEquals(activity.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(favorites.getAllData().isEmpty());
    }

    @Test
    public void searchShowsMatchesClearsAndPages() {
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.toolbar_editText);
        RecyclerView results = activity.findViewById(R.id.rrr).findViewById(R.id.recyclerView);
        // Setting the text is enough to search. Results go to the rrr list, which replaces the
        // view pager while shown.
        search.setText("jazz");
        idleUntil(() -> rowNames(results).size() == 4);
        for (String name : rowNames(results)) {
            assertTrue(name, name.toLowerCase().contains("jazz"));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rrr).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager).getVisibility());

        activity.findViewById(R.id.toolbar_clear).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rrr).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager).getVisibility());

        // "a" matches twenty stations: scrolling back to the second row loads the next ten (each page shows the ad row too)
        search.setText("a");
        // Eleven items are ten stations plus the ad row. The wait also needs a laid-out child, to
        // measure a row's height.
        idleUntil(() -> results.getAdapter().getItemCount() == 11 && results.getChildCount() > 0);
        int row = results.getChildAt(0).getHeight();
        // Scrolls in whole rows, measured from the first child: two down, then one back.
        results.scrollBy(0, 2 * row);
        results.scrollBy(0, -row);
        idleUntil(() -> results.getAdapter().getItemCount() == 21);
        List<String> names = rowNames(results);
        // No name appears twice, so the second page is not the first one again.
        assertEquals(names.size(), new HashSet<>(names).size());
    }

    @Test
    public void retryWithAnEmptyBoxAsksForAName() {
        MainActivity activity = launch();
        // With the search box empty, retry searches nothing and only shows the prompt.
        activity.findViewById(R.id.btn_empty_retry).performClick();
        assertEquals(activity.getString(R.string.msg_search_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnAResultFavouritesAndShares() {
        MainActivity activity = launch();
        RecyclerView results = activity.findViewById(R.id.rrr).findViewById(R.id.recyclerView);
        ((EditText) activity.findViewById(R.id.toolbar_editText)).setText("seattle");
        // "seattle" gives two results. Waiting until both are laid out means holder 1 exists.
        idleUntil(() -> results.getAdapter().getItemCount() == 2 && results.getChildCount() == 2);
        View row = ((ViewGroup) results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ripple)).getChildAt(0);

        // The long press is consumed and opens the popup menu read by clickPopupItem.
        assertTrue(row.performLongClick());
        clickPopupItem(R.id.menu_context_favorite);
        assertEquals(activity.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        // The station stored in favourites is reported as a favourite by its id.
        assertTrue(new DatabaseHandler(activity).checkFav(new DatabaseHandler(activity).getAllData().get(0).getRadio_id()));

        row.performLongClick();
        clickPopupItem(R.id.menu_context_favorite);
        assertEquals(activity.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHandler(activity).getAllData().isEmpty());

        row.performLongClick();
        clickPopupItem(R.id.menu_context_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the station's name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Jazz24 Seattle"));
    }

    /**
     * Robolectric doesn't draw the popup, so the chosen item is handed straight to the menu's
     * click listener.
     */
    private static void clickPopupItem(int id) {
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().findItem(id));
    }

    @Test
    public void theNativeAdRowIsHidden() {
        MainActivity activity = launch();
        RecyclerView list = tabList(activity, 0);
        // Position 6 is bound as the ad row, and its template view comes out hidden.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(6));
        list.getAdapter().bindViewHolder(holder, 6);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.my_template).getVisibility());
    }

    @Test
    public void aSleepTimeIsTurnedOffOnlyOnceItHasPassed() {
        SharedPref sharedPref = new SharedPref(launch());
        // A sleep time one minute ahead survives setCheckSleepTime. One already a millisecond past
        // is turned off.
        sharedPref.setSleepTime(true, System.currentTimeMillis() + 60000, 7);
        sharedPref.setCheckSleepTime();
        assertTrue(sharedPref.getIsSleepTimeOn());
        sharedPref.setSleepTime(true, System.currentTimeMillis() - 1, 7);
        sharedPref.setCheckSleepTime();
        assertFalse(sharedPref.getIsSleepTimeOn());
    }
}
