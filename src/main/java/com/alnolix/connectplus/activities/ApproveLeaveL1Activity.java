/*
 * Shows leave requests for approval in two tabs, one for pending leaves and one for approved or
 * rejected ones, each a fragment held by a pager. onCreate finds the views, fills the pager
 * through setupViewPager and links the tab bar to it. Only after that does it recolor the second
 * tab, because the tab views exist only once setupWithViewPager has built them. The back area in
 * the top bar routes to onBackPressed.
 */
package com.alnolix.connectplus.activities;
import androidx.fragment.app.FragmentPagerAdapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class ApproveLeaveL1Activity extends BaseActivity {
    TabLayout tabs;
    LinearLayout ll_topImage_back;
    private String userCode = "";
    private NonSwipeableViewPager viewPager;

    /**
     * Reaches into the TabLayout's own view tree: child 0 is the strip that holds the tab views,
     * and its child 1 is the second tab. The count check stops index 1 from being looked up when
     * fewer than two tabs exist.
     */
    private void changeSecondTabColor() {
        if (tabs.getTabCount() >= 2 && tabs.getTabAt(1) != null) {
            // Get the second tab's view inside the TabLayout's tab strip
            View tabTextView = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
            // A StateListDrawable uses the first entry whose states match, so the selected entry
            // must be added before the empty state set, which matches every state. In the other
            // order the selected color would never show.
            if (tabTextView != null) {
                // Define StateListDrawable for selected and unselected states
                StateListDrawable drawable = new StateListDrawable();

                // Set the color when the tab is selected
                drawable.addState(
                        new int[]{android.R.attr.state_selected},
                        new ColorDrawable(getResources().getColor(R.color.transparentnew))  // Selected tab color
                );

                // Set the default color when the tab is not selected
                drawable.addState(
                        new int[]{},
                        new ColorDrawable(getResources().getColor(R.color.rejected_status)) // Unselected tab color
                );

                // Apply the drawable as the background of the tab view
                tabTextView.setBackground(drawable);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_approve_leave_tour);
        tabs = findViewById(R.id.tabs);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        viewPager = findViewById(R.id.viewcontainer);
        setupViewPager(viewPager);
        tabs.setupWithViewPager(viewPager);

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        changeSecondTabColor();

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Define Fragment 1 and Fragment 2
        Fragment fragment1 = new LeaveReportL1PendingFragment();
        Fragment fragment2 = new LeaveReportL1ApprovedRejectedFragment();
        // One Bundle is shared by both fragments, so each receives the same userCode argument.
        Bundle bundleApplyTour = new Bundle();
        bundleApplyTour.putString("userCode", this.userCode);
        // Set arguments to the fragments
        fragment1.setArguments(bundleApplyTour);
        fragment2.setArguments(bundleApplyTour);

        // Tabs appear in the order they are added, so position 0 is Pending and position 1 is the
        // tab that changeSecondTabColor recolors.
        viewPagerAdapter.addFragment(fragment1, "Pending");
        viewPagerAdapter.addFragment(fragment2, "Approved/Rejected Leaves");

        viewPager.setAdapter(viewPagerAdapter);
        // With a limit of one and only two pages, both fragments stay alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(1);

    }

    /**
     * Keeps fragments and titles in two lists that share indexes, so getItem and getPageTitle
     * return the pair that was added together.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            // A fragment already in the list is skipped together with its title, which keeps both
            // lists the same length and aligned.
            if (!fragmentList.contains(fragment)) {
                fragmentList.add(fragment);
                fragmentTitleList.add(title);
            }
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
