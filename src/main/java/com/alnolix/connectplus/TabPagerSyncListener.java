package com.alnolix.connectplus;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A TabLayout.OnTabSelectedListener that keeps a {@link ViewPager} in sync with the tabs, i.e. when a tab is selected the pager
 * also changes its item.
 */
public final class TabPagerSyncListener implements TabLayout.OnTabSelectedListener {
    /**
     * The pager is moved only on selection. Reselecting or unselecting a tab leaves it unchanged.
     */
    public final ViewPager viewPager;

    public TabPagerSyncListener(@NonNull ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onTabReselected(@NonNull TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(@NonNull TabLayout.Tab tab) {
        // The tab's position is passed as the pager's current item.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(@NonNull TabLayout.Tab tab) {
    }
}
