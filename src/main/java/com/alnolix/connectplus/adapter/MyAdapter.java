/*
 * Supplies fragments to a tab pager. The page count is the totalTabs value given to the
 * constructor, and only page 0 has a fragment, FragmentNewFarmer.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alnolix.connectplus.fragment.FragmentNewFarmer;

public class MyAdapter extends FragmentPagerAdapter {

    int totalTabs;
    private Context myContext;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        this.myContext = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new FragmentNewFarmer is created each time the pager asks for page 0.
        switch (position) {
            case 0:
                return new FragmentNewFarmer();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
