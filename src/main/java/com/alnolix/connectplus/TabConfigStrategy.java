/*
 * Supplies TabLayoutMediator with each tab's setup by passing the tab and its pager position to
 * FarmerMainActivity.configureTab; the mediator calls this once for each page when it attaches.
 */
package com.alnolix.connectplus;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.alnolix.connectplus.activities.FarmerMainActivity;

/**
 * Tab labels of FarmerMainActivity's pager (caseIndex 4).
 */
public final class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final int caseIndex;

    public TabConfigStrategy(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // There is only a default branch, so caseIndex does not change which method runs.
        switch (caseIndex) {
            default:
                FarmerMainActivity.configureTab(tab, position);
                return;
        }
    }
}
