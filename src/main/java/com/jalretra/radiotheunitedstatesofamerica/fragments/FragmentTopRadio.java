package com.jalretra.radiotheunitedstatesofamerica.fragments;

import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;

// Tab Top radios: the directory's most voted stations
public class FragmentTopRadio extends FragmentRadio {

    @Override
    protected String url() {
        return Constant.RADIO_BROWSER_URL + "/json/stations/topvote/" + count;
    }
}
