/*
 * Serves a list of fragments and their titles to a ViewPager, one page per fragment. setData swaps
 * in new lists and bumps generation, so getItemId yields new ids. FragmentPagerAdapter then
 * creates fresh fragments instead of reusing ones cached under the old ids. getItemPosition
 * reports fragments missing from the new list as POSITION_NONE, so the pager drops them.
 */
package com.beldador.nothing.activity.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment适配器
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> titles;
    /** Counts the setData calls, so the pages of each list get ids of their own. */
    private int generation;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = new ArrayList<>();
        // The titles array must not be null. Its entries are copied into a new list, so later
        // changes to the array are not seen here.
        int size = titles.length;
        for (int index = 0; index < size; index++) {
            this.titles.add(titles[index]);
        }
    }

    /**
     * Replaces the pages and their titles; the title array is copied as in the constructor.
     */
    public void setData(List<Fragment> fragments, String[] titles) {
        generation++;
        this.fragments = fragments;
        this.titles = new ArrayList<>();
        for (String title : titles) {
            this.titles.add(title);
        }
        // Must come after both lists are replaced, since the notify makes the pager call getCount,
        // getItemPosition and getItemId again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The generation goes into the upper 32 bits and the position into the lower 32. For example,
     * generation 1 and position 2 give 4294967298.
     */
    @Override
    public long getItemId(int position) {
        // Stays the same when the screen is rebuilt, so its restored fragments are found again.
        return ((long) generation << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still in the list keeps or moves to its new index. Any other fragment is
        // reported as POSITION_NONE and removed by the pager.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A null title list or a position past its end yields an empty title instead of an
        // exception.
        try {
            return titles.get(position);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
