/*
 * Feeds a list of fragments to a ViewPager through FragmentPagerAdapter; setFragments swaps the
 * list and refreshes the pager, and with no list or an empty one the count is 0.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ShopPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ShopPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setFragments(List<Fragment> fragments) {
        // The list is kept by reference, so changing it later without calling setFragments again
        // does not notify the pager.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when the list is null or empty, which is also when the count is 0.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }
}
