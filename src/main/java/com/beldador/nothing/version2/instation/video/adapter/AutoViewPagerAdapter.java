/*
 * Pages through a fixed list of views that are already built, using a ViewPager. Each page object
 * is the View itself, so isViewFromObject is an identity check. setViewPager must be called before
 * the first page is instantiated, because instantiateItem registers each view with that pager by
 * its position.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beldador.nothing.widget.AutoMeasureViewPager;

import java.util.List;

public class AutoViewPagerAdapter extends PagerAdapter{
	private List<View> views;

	private AutoMeasureViewPager viewPager;
	
	public void setViewPager(AutoMeasureViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void setViews(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero pages, so instantiateItem is never asked for a position.
		return views == null || views.size() <= 0 ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		viewPager.setObjectForPosition(views.get(position), position);
		return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {	
		container.removeView((View) object);
	}
}
