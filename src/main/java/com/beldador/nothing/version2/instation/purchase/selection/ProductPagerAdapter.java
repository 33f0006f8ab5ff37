/*
 * Feeds a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter.
 * setFragments swaps the list and notifies, and the count stays 0 until a non-empty list arrives.
 */
package com.beldador.nothing.version2.instation.purchase.selection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ProductPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ProductPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Null is returned only when no fragments are set, and the count is 0 then.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }

}
