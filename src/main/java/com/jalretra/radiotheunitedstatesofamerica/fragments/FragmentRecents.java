package com.jalretra.radiotheunitedstatesofamerica.fragments;

import com.jalretra.radiotheunitedstatesofamerica.utils.DatabaseHandler;
import com.jalretra.radiotheunitedstatesofamerica.utils.RecentsDatabaseHandler;

// Tab Recent: the stations played, read again each time the tab is shown
public class FragmentRecents extends FragmentRadio {

    protected DatabaseHandler databaseHandler() {
        return new RecentsDatabaseHandler(getActivity());
    }

    @Override
    protected void load() {
    }

    @Override
    public void onResume() {
        super.onResume();
        show(databaseHandler().getAllData());
    }
}
