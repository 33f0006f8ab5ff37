/*
 * Supplies a ViewPager with a replaceable list of fragments and two fixed tab titles. setFragments
 * swaps the list and tells the pager to refresh.
 */
package com.beldador.nothing.activity.tag.attention;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @Title: TabPagerAdapter
 * @Package: com.beldador.nothing.activity.tag.attention
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    public void setFragments(List<Fragment> fragments)
    {
        this.fragments = fragments;

        notifyDataSetChanged();
    }
    /**
     * getPageTitle indexes this array directly, so each page position must be 0 or 1.
     */
    private String[] titles = new String[]{"最热","最新"};

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero pages.
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
