/*
 * Shows a title bar over three swipeable tabs, each holding a short video list fragment.
 * initLayout sets the layout and initViews finds the tab strip and the pager. initData builds the
 * title bar and then the pager, where fragments created with flags 1, 2 and 3 are paired by index
 * with the three tab titles. start opens the screen from any Context.
 */
package com.beldador.nothing.version2.shortvideo.videolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.common.TabPagerAdapter;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频列表界面
 */
public class ShortVideoListActivity extends BaseActivity {
    /**
     * Built in setupTitleBar from the title layout id, not looked up in initViews.
     */
    private TitleBar titleBar;
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_short_video_list);
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.activity_short_video_tab_layout);
        viewPager = findViewById(R.id.activity_short_video_view_page);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The pager setup uses viewPager, which initViews assigns.
        setupTitleBar();
        setupViewPager();
    }

    private void setupTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_short_video_title_layout);
        titleBar.getTitleView().setText("NOTHING短视频");
        titleBar.getBackView().setVisibility(View.VISIBLE);
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is above the two other pages, so all three fragments stay alive once made
        // and their one-time loads are not repeated when swiping back.
        viewPager.setOffscreenPageLimit(3);
        // The flag 1 fragment loads in its own setupListeners; flags 2 and 3 wait until they are
        // first shown.
        Fragment fragment1 = ShortVideoListFragment.newInstance(1);
        Fragment fragment2 = ShortVideoListFragment.newInstance(2);
        Fragment fragment3 = ShortVideoListFragment.newInstance(3);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        // Titles match fragments by list index, so this array's order must follow flags 1, 2, 3.
        pagerAdapter.setData(fragmentList, new String[]{"精选", "热门", "最新"});
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Left empty: the screen registers no listeners of its own.
     */
    @Override
    public void initListeners() {

    }

    /**
     * 跳转
     */
    public static void start(Context context) {
        // No extras are passed, so the screen always opens with the same three tabs.
        Intent intent = new Intent();
        intent.setClass(context, ShortVideoListActivity.class);
        context.startActivity(intent);
    }
}
