/*
 * Holds a two-tab screen whose ViewPager shows a plan fragment at position 0 and a summary
 * fragment at position 1. Setup order matters: the adapter is set on the pager before the
 * TabLayout is linked, so tabs take their titles from it. The first tab is then selected and
 * coloured by hand. The tab listener colours the selected tab, clears the colour of the deselected
 * one, and asks the summary fragment to refresh its data each time its tab is chosen.
 */
package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.fragment.SummaryFragment;
import com.alnolix.connectplus.fragment.WeekPlanFragment;
import com.alnolix.connectplus.utils.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WeekPlanMainActivity extends BaseActivity {
    public String TAG = WeekPlanMainActivity.class.getSimpleName();
    private TabLayout tabLayout;
    private NonSwipeableViewPager mViewPager;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;

    /**
     * The order of addFragment calls fixes the page positions. onTabSelected assumes position 1
     * holds the SummaryFragment, so reordering these calls breaks that refresh.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WeekPlanFragment(), "Plan");
        adapter.addFragment(new SummaryFragment(), "Summary");
        viewPager.setAdapter(adapter);
    }

    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main_week_plan);
        mViewPager = findViewById(R.id.viewcontainer);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

        setupViewPager(mViewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // The listener is added further down, so this first selection does not trigger
        // onTabSelected. That is why the first tab's colour is set here directly.
        TabLayout.Tab tb = tabLayout.getTabAt(0);
        if (tb != null) {
            tb.select();
            tb.view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        }

        // The back row runs the normal back handling rather than finishing the activity outright.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.view.setBackgroundColor(ContextCompat.getColor(WeekPlanMainActivity.this, R.color.colorPrimary));
                int selectedPosition = tab.getPosition();

                if (selectedPosition == 1) {
                    // FragmentPagerAdapter tags its fragments as "android:switcher:<pagerId>:<position>"
                    Fragment selectedFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + selectedPosition);
                    // The lookup returns null if the fragment has not been created yet, and
                    // instanceof then skips the refresh without throwing.
                    if (selectedFragment instanceof SummaryFragment) {
                        ((SummaryFragment) selectedFragment).refreshData();
                    }
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resetting to transparent undoes the colour set on selection, so only one tab
                // stays highlighted.
                tab.view.setBackgroundColor(ContextCompat.getColor(WeekPlanMainActivity.this, android.R.color.transparent));
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Not used, but keeping an empty implementation
            }
        });

    }

    /**
     * Keeps fragments and titles in two lists indexed by page position. addFragment is the only
     * writer and appends to both, so the lists always have equal length and getPageTitle matches
     * getItem.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance that was added. FragmentPagerAdapter asks for it only when
            // the manager has no fragment for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * requireNonNull throws NullPointerException when pos has no tab, for example 2 with the two
     * tabs built here.
     */
    public void selectTAb(int pos) {
        Objects.requireNonNull(tabLayout.getTabAt(pos)).select();
    }

}
