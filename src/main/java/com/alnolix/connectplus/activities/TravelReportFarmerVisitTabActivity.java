/*
 * Hosts two report pages, a summary and the user's own travel reports, in a tabbed pager. onCreate
 * inflates the layout, builds the pager through setupViewPager and then binds the tab strip to it,
 * so the tabs take their labels from the adapter's page titles. The inner adapter keeps fragments
 * and titles in two parallel lists that must stay aligned by index.
 */
package com.alnolix.connectplus.activities;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.utils.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class TravelReportFarmerVisitTabActivity extends BaseActivity {

    TabLayout tabs;
    LinearLayout ll_topImage_back;

    private NonSwipeableViewPager viewPager;

    /**
     * Both pages are created up front. With two pages the offscreen limit is 2, so neither page's
     * views are torn down when the other tab is selected.
     */
    private void setupViewPager(ViewPager pager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        SummaryReportFragment summaryReportFragment = new SummaryReportFragment();
        TravelReportFragment travelReportFragment = new TravelReportFragment();
        adapter.addFragment(summaryReportFragment, "Summary Report");
        adapter.addFragment(travelReportFragment, "My Reports");
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(adapter.getCount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_farmer_visits);
        tabs = findViewById(R.id.tabs);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewcontainer);
        setupViewPager(viewPager);
        // Creates one tab per adapter page, each labelled by getPageTitle.
        tabs.setupWithViewPager(viewPager);
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Selects page 0, the summary page, for callers that need to return to it.
     */
    public void swicttoFirst() {
            viewPager.setCurrentItem(0);

    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        /**
         * An instance already in the list is skipped without adding its title. This keeps both
         * lists the same length, so getItem and getPageTitle read the same entry for a position.
         */
        public void addFragment(Fragment fragment, String title) {
            if (!fragmentList.contains(fragment)) {
                fragmentList.add(fragment);
                fragmentTitleList.add(title);
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }



}
