package com.jalretra.radiotheunitedstatesofamerica.utils;

import android.content.Context;

import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;

import java.util.ArrayList;

// The stations played, in a table of their own with the favourites' logic
public class RecentsDatabaseHandler extends DatabaseHandler {

    public RecentsDatabaseHandler(Context context) {
        super(context, "recents");
    }

    public void AddtoRecents(ItemRadio itemRadio) {
        AddtoFavorite(itemRadio);
    }

    public ArrayList<ItemRadio> getRecentsRow(String radio_id) {
        return getFavRow(radio_id);
    }
}
