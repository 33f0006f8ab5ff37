/*
 * Feeds a fixed list of fragments, plus optional tab titles, to a ViewPager through
 * FragmentPagerAdapter; page i shows fragments.get(i) under the title titles.get(i).
 */
package com.beldador.nothing.activity.announcement.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private List<String> titles;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;

    }


    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Copies the array into a new list, so later changes to the array do not reach the adapter.
     */
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = new ArrayList<>();

        for (String ti : titles) {
            this.titles.add(ti);
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any failure to read a title, such as a null titles list or fewer titles than fragments,
        // gives an empty title instead of an exception. For example, with 3 fragments and 2
        // titles, tab 2 has no title.
        try {
            return titles.get(position);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates unchanged to FragmentPagerAdapter.
        return super.instantiateItem(container, position);
    }


}
