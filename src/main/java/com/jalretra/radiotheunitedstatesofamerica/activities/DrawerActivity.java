/*
 * Builds the side-menu screen: a vertical list of five rows, each a title and a platform icon,
 * handed to AdapterDrawer for display and clicks.
 */
package com.jalretra.radiotheunitedstatesofamerica.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.adapters.AdapterDrawer;
import com.jalretra.radiotheunitedstatesofamerica.models.DrawerModel;

import java.util.ArrayList;

public class DrawerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        // In the order of AdapterDrawer's clicks
        ArrayList<DrawerModel> list = new ArrayList<>();
        // The icons are the platform's own android.R drawables, so the app ships none of them.
        // ContextCompat.getDrawable resolves each one against this activity's theme.
        list.add(new DrawerModel(getString(R.string.alarm), ContextCompat.getDrawable(this, android.R.drawable.ic_lock_idle_alarm)));
        list.add(new DrawerModel(getString(R.string.sleep_time), ContextCompat.getDrawable(this, android.R.drawable.ic_lock_power_off)));
        list.add(new DrawerModel(getString(R.string.share_app), ContextCompat.getDrawable(this, android.R.drawable.ic_menu_share)));
        list.add(new DrawerModel(getString(R.string.rate_app), ContextCompat.getDrawable(this, android.R.drawable.btn_star_big_on)));
        list.add(new DrawerModel(getString(R.string.my_app), ContextCompat.getDrawable(this, android.R.drawable.ic_menu_info_details)));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A RecyclerView draws nothing until it has a layout manager. LinearLayoutManager stacks
        // the rows top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterDrawer(this, list));
    }
}
