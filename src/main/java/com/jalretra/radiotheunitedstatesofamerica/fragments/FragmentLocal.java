package com.jalretra.radiotheunitedstatesofamerica.fragments;

import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;

// Tab Local: the country's stations from the app's station server
public class FragmentLocal extends FragmentRadio {

    @Override
    protected String url() {
        return Constant.SERVER_URL + "/get-radios?country=The%20United%20States%20Of%20America";
    }
}
