/*
 * Supplies the pages of a ViewPager2: page 0 is a distributor order fragment and page 1 a retailer
 * order fragment, both built with the context and operations listener passed in.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alnolix.connectplus.fragment.FragmentDistributorOrder;
import com.alnolix.connectplus.fragment.FragmentNewFarmer;
import com.alnolix.connectplus.fragment.FragmentRetailerOrder;
import com.alnolix.connectplus.listeners.AppOperationsListener;

public class FragmentPagerAdapter  extends FragmentStateAdapter {
    private Context context;
    private AppOperationsListener operationsListener;
    private final String TAG = "FragmentPagerAdapter";
    public FragmentPagerAdapter(@NonNull FragmentActivity fragmentManager, Context context,
                                AppOperationsListener operationsListener) {
        super(fragmentManager);
        this.context = context;
        this.operationsListener = operationsListener;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new fragment is built on each call; FragmentStateAdapter decides when to call this
        // method and keeps each fragment's saved state.
        switch (position) {
            case 0:
                return new FragmentDistributorOrder(context, operationsListener);
            case 1:
                return new FragmentRetailerOrder(context, operationsListener);
            default:
                return new FragmentNewFarmer();
        }

    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
