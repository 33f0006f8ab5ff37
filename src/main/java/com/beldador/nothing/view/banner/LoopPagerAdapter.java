/*
 * A pager adapter for BannerView that adds two pages to the list: position 0 shows the last item,
 * position size + 1 shows the first, and positions 1 to size show the items in order. Each page
 * inflates a fresh item layout and hands it to the PagerItemListener for binding. Clicks are
 * reported with the 0-based list index. setData must run before pages are requested; with no items
 * getCount is 0, so none are.
 */
package com.beldador.nothing.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldador.nothing.R;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
    private Context context;
    private List<?> dataList;
    private ViewPager viewPager;
    private PagerItemListener listener;

    public interface PagerItemListener<T> {
        void onItemClick(T t, int index);

        void bindItem(T t, View view);
    }

    public LoopPagerAdapter(Context context, PagerItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public <T> void setData(List<T> dataList, ViewPager viewPager) {
        this.viewPager = viewPager;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Three items give five pages, with copies at 0 and 4 around the real pages 1 to 3.
        return ((dataList == null || dataList.size() == 0) ? 0 : dataList.size() + 2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the addView below supplies MATCH_PARENT by WRAP_CONTENT params.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_banner_view, null);
        int index = 0;
        // With three items, position 0 maps to index 2, position 4 to index 0 and position 2 to
        // index 1.
        if (position == 0) {
            index = dataList.size() - 1;
        } else if (position == dataList.size() + 1) {
            index = 0;
        } else {
            index = position - 1;
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.bindItem(dataList.get(index), view);
        final int finalIndex = index;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so the item passed is whatever sits at that
                // index then.
                listener.onItemClick(dataList.get(finalIndex), finalIndex);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    // 无缝滚动
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
            int position = 1;
            viewPager.setCurrentItem(position);
        }
    };
}
