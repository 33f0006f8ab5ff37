/*
 * Feeds a tabbed ViewPager from a list of fragments plus a parallel array of tab titles, either of
 * which can be replaced at any time; each setter stores the given reference as is and calls
 * notifyDataSetChanged so the pager reads getCount and the pages again.
 */
package com.beldador.nothing.version2.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private String [] titles = new String[0];

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setData(List<Fragment> fragments, String [] titles){
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives a count of 0, so the pager has no positions to request and
        // the null branch is not normally reached.
        return fragments!=null && fragments.size()>0?fragments.get(position):null;
    }

    @Override
    public int getCount() {
        return fragments!=null && fragments.size()>0?fragments.size():0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is non-empty it must have an entry for every fragment position, or indexing
        // throws ArrayIndexOutOfBoundsException; a null or empty array gives no title.
        return titles!=null && titles.length>0?titles[position]:null;
    }
}
