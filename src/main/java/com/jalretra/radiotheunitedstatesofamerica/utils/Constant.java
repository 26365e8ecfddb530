package com.jalretra.radiotheunitedstatesofamerica.utils;

import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;

import java.util.ArrayList;

public class Constant {

    // The app's station server
    public static String SERVER_URL = "http://203.0.113.10:6688";

    // The public radio directory
    public static String RADIO_BROWSER_URL = "https://de1.api.radio-browser.info";

    // The stations being played and the index of the current one
    public static ArrayList<ItemRadio> item_radio = new ArrayList<>();
    public static int position = 0;
}
