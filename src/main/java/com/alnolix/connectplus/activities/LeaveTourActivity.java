/*
 * Builds a two-tab screen: a TabLayout bound to a NonSwipeableViewPager whose FragmentPagerAdapter
 * creates one fragment per page. The page count and the tab labels both come from one titles
 * array, so the two always match. A header view triggers the normal back handling.
 */
package com.alnolix.connectplus.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.utils.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Leave and tour: one tab to apply (LeaveApplyFragment) and one with the user's own requests
 * (LeaveReportFragment). After a successful request LeaveApplyFragment closes this screen.
 */
public class LeaveTourActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_approve_leave_tour);
        TabLayout tabs = findViewById(R.id.tabs);
        NonSwipeableViewPager viewPager = findViewById(R.id.viewcontainer);
        LinearLayout ll_topImage_back = findViewById(R.id.ll_topImage_back);

        viewPager.setAdapter(new LeavePagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 1 keeps the other tab's fragment alive while either tab
        // is shown.
        viewPager.setOffscreenPageLimit(1);
        tabs.setupWithViewPager(viewPager);
        ll_topImage_back.setOnClickListener(view -> onBackPressed());
    }

    private static class LeavePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Apply Leave/Tour", "My Leaves/Tours"};

        LeavePagerAdapter(FragmentManager fm) {
            // Only the fragment on screen reaches the resumed state; the other tab's fragment is
            // held at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 yields a report fragment, so a third title would add a
            // third report page.
            return position == 0 ? new LeaveApplyFragment() : new LeaveReportFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
