package com.jalretra.radiotheunitedstatesofamerica.fragments;

import com.jalretra.radiotheunitedstatesofamerica.utils.DatabaseHandler;

// Tab Favorite: the favourites, read again each time the tab is shown
public class FragmentFavorite extends FragmentRecents {

    @Override
    protected DatabaseHandler databaseHandler() {
        return new DatabaseHandler(getActivity());
    }
}
