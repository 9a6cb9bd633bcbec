/*
 * Hosts a two-page ViewPager2 with a tab strip. onCreate inflates the layout, reads the ref_From
 * extra and installs a FragmentPagerAdapter built with this activity as host, context and
 * AppOperationsListener. It then links tabs to pages through a TabLayoutMediator. The adapter must
 * be set before attach(), because the mediator reads the page count from it and refuses a pager
 * without one.
 */
package com.alnolix.connectplus.activities;
import com.google.android.material.tabs.TabLayoutMediator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.FragmentPagerAdapter;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.enums.ScreenTypes;
import com.alnolix.connectplus.TabConfigStrategy;
import com.alnolix.connectplus.listeners.AppOperationsListener;
import com.alnolix.connectplus.model.ListModel;

import java.util.ArrayList;
import java.util.List;

public class FarmerMainActivity extends BaseActivity implements AppOperationsListener {

    private final String TAG = "FarmerMainActivity";

    private TabLayout tab_layout;
    private ViewPager2 viewPager2;
    private ArrayList<String> itemList;
    private FragmentPagerAdapter adapter;
    private Context context;

    private ArrayList<ListModel> mlist;

    DBCreation db;
    String Available = "";

    private Handler mHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        context = this;

        // Available is null when the starting intent carries no ref_From extra.
        Available = getIntent().getStringExtra("ref_From");

        tab_layout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.viewPager2);

        // itemList holds two labels but is not handed to the adapter here, so the number of pages
        // comes from FragmentPagerAdapter itself.
        itemList = new ArrayList<>();
        itemList.add("New Farmer");       //[0]
        itemList.add("Existing Farmer");    //[1]

        viewPager2.setAdapter(createCardAdapter());

        // Link the tab layout to the pager so tabs and pages stay in sync
        TabLayoutMediator tabMediator = new TabLayoutMediator(tab_layout, viewPager2, new TabConfigStrategy(4));

        tabMediator.attach();

        // Moves the tab indicator to the pager's current page, which is 0 on a fresh start, so the
        // strip matches the shown page at once; true also updates the selected tab's text state.
        tab_layout.setScrollPosition(viewPager2.getCurrentItem(), 0, true);
    }

    private FragmentPagerAdapter createCardAdapter() {
        return new FragmentPagerAdapter(this, context, this);
    }


    /**
     * Sets a tab's caption by position; any position other than 0 or 1 leaves the tab with no
     * text.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText("Distributor Order");
                break;
            case 1:
                tab.setText("Retailer Order");
                break;
        }
    }

    /**
     * This activity is passed to FragmentPagerAdapter, but the callback body is empty, so
     * operations reported through it have no effect here.
     */
    @Override
    public void onListenOperation(ScreenTypes screenTypes, Object s, Object value, String operationType, boolean isDeletable) {

    }
}
