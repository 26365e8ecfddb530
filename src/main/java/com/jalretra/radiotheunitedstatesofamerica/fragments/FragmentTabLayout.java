/*
 * Builds the main screen of the host MainActivity: a toolbar, a five-page ViewPager of station
 * lists tied to a TabLayout, and a search box whose text drives a paged station search over HTTP
 * through Volley. onCreateView wires everything in one pass: three text watchers on the search
 * field swap the pager for the result list, show the clear button and refetch from page zero
 * through getData, while scrolling the results upward calls loadmore for the next page. getData
 * and loadmore parse a JSON array into ItemRadio objects and share the itemRadios list, pageNo and
 * isLoading fields. addFavorite gives each result row an overflow menu for favourites and sharing.
 */
package com.jalretra.radiotheunitedstatesofamerica.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.activities.AlarmActivity;
import com.jalretra.radiotheunitedstatesofamerica.activities.DrawerActivity;
import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.adapters.AdapterRadio;
import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;
import com.jalretra.radiotheunitedstatesofamerica.utils.AdmobUtils;
import com.jalretra.radiotheunitedstatesofamerica.utils.AppBarLayoutBehavior;
import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;
import com.jalretra.radiotheunitedstatesofamerica.utils.DatabaseHandler;
import com.jalretra.radiotheunitedstatesofamerica.utils.SharedPref;
import com.jalretra.radiotheunitedstatesofamerica.utils.Tools;
import com.jalretra.radiotheunitedstatesofamerica.utils.TrackingUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTabLayout extends Fragment {
    /**
     * Number of pager pages; MyAdapter.getCount returns it and getItem has cases only for 0 to 4,
     * so raising it needs matching cases in getItem and getPageTitle or the extra pages get null.
     */
    public static int tab_count = 5;
    /**
     * Page size for the search: it is the limit sent in both requests and the divisor in
     * returnPageIndex.
     */
    public static int noOfrecords = 10;
    /**
     * Static, so the last created instance of this fragment overwrites it and it outlives the view
     * it came from.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    private Toolbar mToolbar;
    private ImageView mSearch;
    private RelativeLayout mSearchResults;
    private TabLayout mTablayout;
    private EditText searchEditText;
    private MainActivity mainActivity;
    private Toolbar toolbar2;
    private RelativeLayout mSearchRelative;
    ImageView img_timer, img_menu;
    Handler handler = new Handler();
    int counter = 1;
    SharedPref sharedPref;

    private ImageView bt_clear;
    private Toolbar toolbar;
    SharedPreferences sharedPreferences;


    ArrayList<String> filterdNames;
    AdapterRadio adapterRadio;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes this fragment usable only inside MainActivity; any other host throws
        // ClassCastException here. The reference is later used for the action bar, tracking and ad
        // calls.
        this.mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_tab, container, false);
        AppBarLayout appBarLayout = view.findViewById(R.id.tab_appbar_layout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Gives the app bar the custom AppBarLayoutBehavior, which must happen before the
        // coordinator lays it out.
        layoutParams.setBehavior(new AppBarLayoutBehavior());
        img_menu = view.findViewById(R.id.toolbar_menu);
        img_timer = view.findViewById(R.id.toolbar_timer);
        sharedPref = new SharedPref(getActivity());
        sharedPref.setCheckSleepTime();
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // With five pages and a limit of five, every page stays alive once created instead of
        // being destroyed when swiped away.
        viewPager.setOffscreenPageLimit(tab_count);


        tools = new Tools(getActivity());
        toolbar = view.findViewById(R.id.toolbar);


        // Needs both toolbar (set just above) and mainActivity (set in onAttach) to be non-null.
        setupToolbar();
        mSearchResults = view.findViewById(R.id.abcd);
        searchEditText = view.findViewById(R.id.toolbar_editText);
        mSearchRelative = view.findViewById(R.id.search_relative);
        // mSearchResults is looked up twice; this second lookup is the view that every later
        // visibility change acts on.
        mSearchResults = view.findViewById(R.id.rrr);

        mTablayout = view.findViewById(R.id.tabs);
        mToolbar = view.findViewById(R.id.toolbar);

        mToolbar.setVisibility(View.GONE);

        mSearch = view.findViewById(R.id.toolbar_search);


        mSearchResults.setVisibility(View.GONE);


        // First of three watchers on the same field; they run in the order they were added. This
        // one switches between browsing mode (pager and tabs) and search mode (results panel).
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Whitespace-only text counts as empty, so typing just spaces keeps the pager
                // visible.
                if(s.toString().trim().length()!=0) {
                    viewPager.setVisibility(View.GONE);
                    mTablayout.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.GONE);

                    mSearchResults.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    mTablayout.setVisibility(View.VISIBLE);
                    mSearchResults.setVisibility(View.GONE);


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Child fragment manager, so the page fragments belong to this fragment's lifecycle rather
        // than the activity's.
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected can fire after the fragment is detached, so the activity
                // reference is checked first.
                if (mainActivity != null) {
                    switch (position) {
                        case 0:
                            TrackingUtils.trackingEventScreen(mainActivity, "CLICK_QUOC_GIA", "CLICK_QUOC_GIA");
                            break;
                        case 1:
                            TrackingUtils.trackingEventScreen(mainActivity, "CLICK_TOP_RADIO", "CLICK_TOP_RADIO");
                            AdmobUtils.getInstance(mainActivity).showInterWithCondition();

                            break;
                        case 2:
                            TrackingUtils.trackingEventScreen(mainActivity, "CLICK_GAN_DAY", "CLICK_GAN_DAY");
                            break;
                        case 3:
                            TrackingUtils.trackingEventScreen(mainActivity, "CLICK_YEU_THICH", "CLICK_YEU_THICH");
                            AdmobUtils.getInstance(mainActivity).showInterWithCondition();

                            break;
                        case 4:
                            TrackingUtils.trackingEventScreen(mainActivity, "CLICK_TAT_CA", "CLICK_TAT_CA");
                            break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        // Deferred with post so the tab binding runs from the view's message queue after this
        // method has returned and the adapter is already set; setupWithViewPager then reads titles
        // from MyAdapter.getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        img_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AlarmActivity.class);
                // NEW_TASK starts the alarm screen in its own task instead of stacking it on the
                // current one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DrawerActivity.class);
                startActivity(intent);
            }
        });

        filterdNames = new ArrayList<>();


        sharedPreferences = getActivity().getSharedPreferences("sh_latlng", Context.MODE_PRIVATE);

        bt_clear = view.findViewById(R.id.toolbar_clear);
        bt_clear.setVisibility(View.GONE);
        itemRadios = new ArrayList<>();

        // Second watcher: only shows the clear button for non-blank text; it never hides it, so
        // hiding is left to the clear button itself.
        searchEditText.addTextChangedListener(textWatcher);
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires all three watchers: the first restores the pager and
                // tabs, the third resets pageNo and runs getData again with an empty name.
                searchEditText.setText("");
                bt_clear.setVisibility(View.GONE);
                img_timer.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);

                mTablayout.setVisibility(View.VISIBLE);

                mSearchResults.setVisibility(View.GONE);
                // Hides the keyboard using the search field's window token, so it works even if
                // focus has already moved.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
            }

        });


        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mainActivity != null) {
                    // Runs for every touch event, not just taps, so one tap (down, up and any
                    // moves) logs several events.
                    TrackingUtils.trackingEventScreen(mainActivity, "CLICK_TIM_QUOC_GIA", "CLICK_TIM_QUOC_GIA");
                }

                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        bt_clear.setVisibility(View.VISIBLE);
                        img_timer.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and places the cursor normally.
                return false;
            }
        });
        // Initial fetch with the field's current text, normally empty, so the first page of the
        // unfiltered search loads with the fragment.
        getData();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit restarts paging from the first page and drops the old results before
                // fetching again.
                pageNo = 0;
                itemRadios.clear();
                getData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        sharedPref2 = new SharedPref(getActivity());
        tools2 = new Tools(getActivity());
        progressBar = view.findViewById(R.id.progressBar_fs);
        lyt_empty = view.findViewById(R.id.lyt_empty);
        lyt_failed = view.findViewById(R.id.lyt_no_network);
        btn_empty_retry = view.findViewById(R.id.btn_empty_retry);
        btn_failed_retry = view.findViewById(R.id.btn_failed_retry);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that item changes don't resize the list view itself, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy below zero means the user is scrolling toward the top; isLoading stops a
                // second request from starting while one is running.
                if (dy < 0 && !isLoading ) {
                    // Fires only when item 1 is the first fully visible row, just before the top
                    // is reached.
                    if ( linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 1) {
                        isLoading = true;
                        // Page derived from the rows already held; for example 25 items gives page
                        // 2, which loadmore turns into offset 20.
                        pageNo = returnPageIndex(itemRadios.size());
                        loadmore();
                    }
                }
            }
        });


        btn_empty_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both retry buttons only run searchAction, which shows feedback but does not
                // start a request itself.
                searchAction();


            }
        });

        btn_failed_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAction();
            }
        });
        showKeyboard(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.app_name));
        mainActivity.setSupportActionBar(toolbar);
    }

    class MyAdapter extends FragmentPagerAdapter {

        /**
         * Under this behavior only the visible page is moved to RESUMED; the other pages stay at
         * STARTED, so their onResume runs only when they are selected.
         */
        public MyAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return tab_count;
        }

        @Override
        public Fragment getItem(int position) {
            switch(position) {
                case 0:
                    return new FragmentLocal();
                case 1:
                    return new FragmentTopRadio();
                case 2:
                    return new FragmentRecents();
                case 3:
                    return new FragmentFavorite();
                case 4:
                    return new FragmentRadio();
            }

            // Reached only for positions beyond 4, which getCount keeps out while tab_count is 5.
            return null;
            }

        @Override
        public CharSequence getPageTitle(int position) {
            switch(position) {
                case 0:
                    return getResources().getString(R.string.tab_local);
                case 1:
                    return getResources().getString(R.string.tab_topradios);
                case 2:
                    return getResources().getString(R.string.tab_recent);
                case 3:
                    return getResources().getString(R.string.tab_fav);
                case 4:
                    return getResources().getString(R.string.tab_all);
            }

            return null;
        }
    }

    /*Search All*/
    ArrayList<ItemRadio> itemRadios;

    ProgressBar progressBar;
    View lyt_empty;
    View lyt_failed;
    Button btn_empty_retry;
    Button btn_failed_retry;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    Tools tools;
    SharedPref sharedPref2;
    Tools tools2;
    private int pageNo = 0;
    boolean isLoading = false;
    private DatabaseHandler databaseHandler;
    private CharSequence charSequence = null;

    private int returnPageIndex(int count) {
        // Integer division floors the result: 9 items give page 0, 10 give page 1, 25 give page 2.
        return count / noOfrecords; // returns page number based upon the record position.
    }

    private void filter(String text) {
        // Local list that hides the field of the same name, so the String list filled by the
        // requests is not touched here.
        ArrayList<ItemRadio> filterdNames = new ArrayList<>();
        for(ItemRadio s: itemRadios) {
            // Case-insensitive substring match on the station name; for example "jazz" matches
            // "Smooth Jazz FM", and an empty text matches every item.
            if(s.getRadio_name().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }
        // A new adapter is built on every call rather than updating the current one, so scroll
        // position resets.
        adapterRadio =new AdapterRadio(getActivity(), filterdNames);
        recyclerView.setAdapter(adapterRadio);
        adapterRadio.filterList(filterdNames);
    }
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() != 0) {
                bt_clear.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private void searchAction() {
        // No network shows the failure layout; with network, only blank input gets a toast, and
        // non-blank input does nothing here.
        if (tools.isNetworkAvailable()) {
            if (searchEditText.getText().toString().trim().equals("")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_search_input), Toast.LENGTH_SHORT).show();
            }
        } else {
            lyt_failed.setVisibility(View.VISIBLE);
        }
    }
    private void getData() {
        // Cleared before the request goes out and again when the response arrives, so results from
        // an earlier query never mix with the new one.
        itemRadios.clear();

        // The name is URI-encoded so spaces and symbols survive the query string. pageNo is passed
        // as the offset itself; after a text change it is 0, giving offset 0 and limit 10.
        String url = Constant.RADIO_BROWSER_URL + "/json/stations/search?name=" + Uri.encode(searchEditText.getText().toString()) + "&offset=" + pageNo + "&limit=" + noOfrecords;
        Log.e("All Radio", "getData: " + url);

        // A new Volley queue is created for each call rather than reusing one for the fragment.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.e("Fragment_radio", "onResponse: " + response);
                    try {
                        itemRadios.clear();
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ItemRadio itemRadio = new ItemRadio();
                            // The id is the index within this response only, so it restarts at 0
                            // for each request.
                            itemRadio.setId(String.valueOf(i));
                            itemRadio.setRadio_id(jsonObject.getString("stationuuid"));
                            itemRadio.setRadio_name(jsonObject.getString("name"));

                            itemRadio.setRadio_image(jsonObject.getString("favicon"));
                            itemRadio.setRadio_url(jsonObject.getString("url"));

                            itemRadios.add(itemRadio);
                            filterdNames.add(jsonObject.getString("name"));
                            // Runs for every parsed station, so the adapter is rebuilt over the
                            // growing itemRadios list on each step and setEmpty is re-evaluated
                            // each time.
                            setAdapterToRecyclerView();
                            // Seeds the shared Constant.item_radio list only while it is empty,
                            // and tells MainActivity to show its first entry; later responses
                            // leave it as it is.
                            if (Constant.item_radio.size() == 0) {
                                Constant.item_radio.addAll(itemRadios);
                                ((MainActivity) getActivity()).changeText(Constant.item_radio.get(0));
                            }
                            // Also called per station, re-attaching the overflow listener to the
                            // adapter that was just created.
                            addFavorite();

                            // Not reached for an empty array, so for no results the empty layout
                            // stays as setEmpty left it, or unchanged if setEmpty never ran.
                            lyt_empty.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("TAG", "onResponse: " + e.getMessage());
                    }
                },
                error -> {
                    // Errors are only logged; the progress bar and layouts keep their current
                    // state.
                    Log.e("TAG", "onErrorResponse: " + error.getMessage());
                }
        );
        // Used as the timeout in milliseconds, 50 seconds per attempt as Volley reads it from
        // getCurrentTimeout.
        int socketTimeOut = 50000;
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return socketTimeOut;
            }

            @Override
            public int getCurrentRetryCount() {
                return socketTimeOut;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }
    private void loadmore() {

        // Unlike getData, the offset here is pageNo times the page size; with pageNo 2 and 10 per
        // page the request asks for stations 20 to 29.
        String url = Constant.RADIO_BROWSER_URL + "/json/stations/search?name=" + Uri.encode(searchEditText.getText().toString()) + "&offset=" + pageNo * noOfrecords + "&limit=" + noOfrecords;
        Log.e("All Radio", "getData: " + url);

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {

                    Log.e("Fragment_radio", "onResponse: " + response);
                    try {
                        ArrayList<ItemRadio> results = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Cleared at the start of each pass, so results holds one station at a
                            // time and each addItem call receives a one-item list.
                            results.clear();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ItemRadio itemRadio = new ItemRadio();
                            itemRadio.setId(String.valueOf(i));
                            itemRadio.setRadio_id(jsonObject.getString("stationuuid"));
                            itemRadio.setRadio_name(jsonObject.getString("name"));
                            itemRadio.setRadio_image(jsonObject.getString("favicon"));
                            itemRadio.setRadio_url(jsonObject.getString("url"));
                            results.add(itemRadio);
                            if (results.size() != 0) {
                                Log.e("adapter", "" + results.size());
                                // Inserts at itemRadios.size(); adapterRadio must already exist,
                                // which it does once getData has parsed at least one station.
                                adapterRadio.addItem(results, itemRadios.size());
                            }

                            // isLoading goes back to false only here, after a station has been
                            // parsed, so the scroll listener stays blocked until a response with
                            // at least one station arrives.
                            isLoading = false;
                            filterdNames.add(jsonObject.getString("name"));
                            if (Constant.item_radio.size() == 0) {
                                // Same one-time seeding as in getData, using itemRadios as it
                                // stands.
                                Constant.item_radio.addAll(itemRadios);
                                ((MainActivity) getActivity()).changeText(Constant.item_radio.get(0));
                            }
                            addFavorite();

                            lyt_empty.setVisibility(View.GONE);




                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("TAG", "onResponse: " + e.getMessage());
                    }
                },
                error -> {
                    Log.e("TAG", "onErrorResponse: " + error.getMessage());
                }
        );
        int socketTimeOut = 50000;
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return socketTimeOut;
            }

            @Override
            public int getCurrentRetryCount() {
                return socketTimeOut;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }
    public void setAdapterToRecyclerView() {
        // Binds a new adapter to the shared itemRadios list itself, so later changes to that list
        // are seen by this adapter.
        adapterRadio = new AdapterRadio(getActivity(), itemRadios);

        recyclerView.setAdapter(adapterRadio);
        setEmpty();
    }
    public void addFavorite() {

        // The popup is built on each overflow click for the row's station; the favourite item's
        // label is decided after show from the database and stored in charSequence, which the
        // click handler later compares against.
        adapterRadio.setOnItemOverflowClickListener(new AdapterRadio.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ItemRadio obj, int position) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_context_favorite:
                                // charSequence holds the label set when the popup was opened, so
                                // the choice between adding and removing follows what the user
                                // saw.
                                if (charSequence.equals(getString(R.string.option_set_favorite))) {
                                    // Copies the row's id, name, image, url and category into a
                                    // new ItemRadio for storing.
                                    databaseHandler.AddtoFavorite(new ItemRadio(obj.getRadio_id(), obj.getRadio_name(), obj.getRadio_image(), obj.getRadio_url(), obj.getCategory_name()));
                                    Toast.makeText(getActivity(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                                } else if (charSequence.equals(getString(R.string.option_unset_favorite))) {
                                    databaseHandler.RemoveFav(new ItemRadio(obj.getRadio_id()));
                                    Toast.makeText(getActivity(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.menu_context_share:
                                String mesg = Html.fromHtml(obj.getRadio_name()).toString();
                                String body = Html.fromHtml(getResources().getString(R.string.share_content)).toString();
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                // The shared text joins the station name, the app's share message
                                // and the app's store page built from the package name, with blank
                                // lines between them.
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, mesg + "\n\n" + body + "\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                                sharingIntent.setType("text/plain");
                                startActivity(sharingIntent);
                                return true;
                            default:
                        }
                        return false;
                    }
                });

                // display menu
                popupMenu.show();
                // Created on each overflow click, before any menu item can be chosen, so
                // databaseHandler is set when the favourite case runs.
                databaseHandler =new DatabaseHandler(getActivity());
                List<ItemRadio> list = databaseHandler.getFavRow(obj.getRadio_id());
                // No stored row for this station id means it is not a favourite yet, so the item
                // offers adding it.
                if (list.size() == 0) {
                    popupMenu.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_set_favorite);
                    charSequence = popupMenu.getMenu().findItem(R.id.menu_context_favorite).getTitle();
                } else {
                    // The row's id is checked again before offering removal; if it differs, the
                    // title and charSequence are left as they were.
                    if (list.get(0).getRadio_id().equals(obj.getRadio_id())) {
                        popupMenu.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_unset_favorite);
                        charSequence = popupMenu.getMenu().findItem(R.id.menu_context_favorite).getTitle();
                    }
                }
            }
        });
    }
    public void setEmpty() {
        // Hides the loading bar and then shows either the list or the empty layout depending on
        // whether itemRadios holds anything.
        progressBar.setVisibility(View.GONE);
        if (itemRadios.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_empty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            lyt_empty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Takes a Context that must be an Activity; any cast failure or other exception is caught and
     * only printed.
     */
    public static void hideKeyboard(Context contxt) {
        try {
            ((Activity) contxt).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // getCurrentFocus can be null when no view has focus, so the token is only used once
            // both it and its window token exist.
            if (((Activity) contxt).getCurrentFocus() != null && ((Activity) contxt).getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) contxt
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        ((Activity) contxt).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as soon as the view is built, before the user taps the
        // search field; toggleSoftInput switches its state rather than setting it, so a keyboard
        // already showing gets closed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
