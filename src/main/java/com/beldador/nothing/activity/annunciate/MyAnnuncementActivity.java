/*
 * Shows the current user's announcements as a two-tab pager under a title bar. The pager is built
 * in initView after the layout is set, because setupPager binds to views found there. Each of the
 * two tabs holds its own MyAnnuncementUserFragment instance, and the right-hand title button only
 * shows a toast message.
 */
package com.beldador.nothing.activity.annunciate;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.annunciate.fragment.MyAnnuncementUserFragment;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.widget.PagerSlidingTabStrip;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;

public class MyAnnuncementActivity extends BaseFragmentActivity {
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    /**
     * Pages come from this list in order, so its size must match the number of tab titles passed
     * to the adapter.
     */
    ArrayList<Fragment> fragments;
    MyAnnuncementUserFragment userFragment;
    FragmentTabAdapter pagerAdapter;

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_my_annunciate);
        initActionBar();
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.psts_tabs);
        this.viewPager = (ViewPager) this.findViewById(R.id.cvp_view_page);
        setupPager();
    }

    @Override
    protected void initData() {

    }

    private void setupPager() {
        fragments = new ArrayList<Fragment>();
        userFragment = new MyAnnuncementUserFragment();
        // The second tab uses a separate instance of the same fragment class, so each page has its
        // own state.
        MyAnnuncementUserFragment userFragment2 = new MyAnnuncementUserFragment();
        fragments.add(userFragment);
        fragments.add(userFragment2);
        pagerAdapter = new FragmentTabAdapter(
                this.getSupportFragmentManager());
        pagerAdapter.setData(fragments, new String[]{"博主", "品牌"});
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 1, both pages stay alive on either side of the current one, and
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(1);
        // Binding after the adapter is set lets the strip read its titles, starting with the first
        // tab selected.
        tabStrip.setViewPager(viewPager,0);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(activity.getApplication().getResources().getColor(R.color.C8));
    }

    protected void initActionBar() {
        TitleBar titleBar = new TitleBar(this, R.id.action_bar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        titleBar.getRightTextView().setText("我的资料");
        // The click produces only a toast message; no screen is opened.
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showMessage("功能开发中");
            }
        });
        titleBar.getTitleView().setText("我的通告");
    }
}
