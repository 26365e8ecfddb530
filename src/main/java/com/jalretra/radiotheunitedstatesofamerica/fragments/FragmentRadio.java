/*
 * Fetches stations as a JSON array with Volley, maps each object to an ItemRadio, and shows them
 * in a RecyclerView. An empty-state text appears when the list is empty or the request fails.
 * Control runs onCreateView, then load, then the asynchronous response, then show. Subclasses
 * change the source by overriding url(), or replace load() and call show() with their own list.
 */
package com.jalretra.radiotheunitedstatesofamerica.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.adapters.AdapterRadio;
import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;
import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Tab All: the directory's stations. The other tabs extend it and name their source.
public class FragmentRadio extends Fragment {

    /**
     * Static and public, so one change affects every instance and every subclass that builds its
     * URL from it, FragmentTopRadio included.
     */
    public static int count = 50;
    RecyclerView recyclerView;
    TextView txt_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        txt_empty = view.findViewById(R.id.txt_empty);
        // The request is queued before the view is returned. Volley delivers its answer later on
        // the main thread, by which time recyclerView and txt_empty are set.
        load();
        return view;
    }

    protected String url() {
        // With count 50 this asks for the first 50 stations: offset=0&limit=50.
        return Constant.RADIO_BROWSER_URL + "/json/stations/search?offset=0&limit=" + count;
    }

    protected void load() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<ItemRadio> list = new ArrayList<>();
                        // The try wraps the whole loop, so a missing key stops parsing at that
                        // object but keeps earlier ones. If the fourth object has no favicon, the
                        // first three are still shown.
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject json = response.getJSONObject(i);
                                ItemRadio itemRadio = new ItemRadio();
                                // The index within this response only; it changes between loads.
                                // radio_id carries the stationuuid.
                                itemRadio.setId(String.valueOf(i));
                                itemRadio.setRadio_id(json.getString("stationuuid"));
                                itemRadio.setRadio_name(json.getString("name"));
                                itemRadio.setRadio_image(json.getString("favicon"));
                                itemRadio.setRadio_url(json.getString("url"));
                                list.add(itemRadio);
                            }
                        } catch (JSONException e) {
                            Log.e("FragmentRadio", "onResponse: " + e.getMessage());
                        }
                        show(list);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("FragmentRadio", "onErrorResponse: " + error);
                        // A failed request shows the empty state instead of leaving the list
                        // blank.
                        show(new ArrayList<ItemRadio>());
                    }
                });
        Volley.newRequestQueue(getActivity()).add(jsonArrayRequest);
    }

    protected void show(ArrayList<ItemRadio> list) {
        // The answer can arrive after the fragment has left its activity. getActivity is then null
        // and there is nothing to show into.
        if (getActivity() == null) {
            return;
        }
        recyclerView.setAdapter(new AdapterRadio(getActivity(), list));
        txt_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
