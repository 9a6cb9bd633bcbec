/*
 * Hosts a single ResubmitTravelDataFragment inside a non-swipeable view pager, with a tab strip
 * tied to that pager. onCreate finds the views, fills the pager through setupViewPager and then
 * connects the tabs. The top back area simply calls onBackPressed. ViewPagerAdapter keeps
 * fragments and titles in two parallel lists, which addFragment fills together so that each
 * position gives a matching fragment and title.
 */
package com.alnolix.connectplus.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.fragment.ResubmitTravelDataFragment;
import com.alnolix.connectplus.utils.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class ResubmitTravelDataActivity extends BaseActivity {
    private NonSwipeableViewPager viewPager;
    TabLayout tabs;
    LinearLayout ll_topImage_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resubmit_travel_activity);

        tabs = findViewById(R.id.tabs);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        viewPager = findViewById(R.id.viewcontainer);
        // setupViewPager runs first, so the tabs are built from the adapter's pages and their
        // getPageTitle text.
        setupViewPager(viewPager);
        tabs.setupWithViewPager(viewPager);

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onBackPressed();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ResubmitTravelDataFragment(), "Resubmit Travel");

        viewPager.setAdapter(adapter);
        // This keeps one page on each side alive; with only one page it has no effect until more
        // fragments are added.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Fragments must be added before the adapter is given to the pager, because getCount reads the
     * list size and nothing here notifies the pager of later additions.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so the index stays within the
            // list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists grow together here, so index i in one always matches index i in the other.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
