/*
 * Drives the search tab hosted in the given activity. It looks up its views, puts a single
 * discover fragment in the view pager, and shows the find-blogger button only to logged-in users.
 * As the app bar collapses, it shows the title text once the scroll passes a threshold. It enables
 * the discover fragment's pull-to-refresh only while the bar is fully expanded. The activity needs
 * its layout set before construction, since the constructor finds views at once.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.FindVipUserActivity;
import com.beldador.nothing.activity.main.tabs.mall.shop.adapter.ShopPagerAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.common.discover.DisCoverFragment;
import com.taltato.common.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchTabController
        implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    FragmentActivity activity;

    private TextView titleView;
    private AppBarLayout appBarLayout;
    private RelativeLayout titleBar;
    private ViewPager viewPager;
    private ShopPagerAdapter pagerAdapter;
    private LinearLayout findBloggerButton;

    private DisCoverFragment discoverFragment;

    public SearchTabController(FragmentActivity activity) {
        this.activity = activity;

        // findViews has to run first, because bindListeners and setupPager dereference the views
        // it assigns.
        findViews();
        bindListeners();
        setupPager();
        updateBloggerVisibility();
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    private void findViews() {
        titleView = (TextView) activity.findViewById(R.id.tab_search_title);
        titleBar = (RelativeLayout) activity.findViewById(R.id.fragment_discover_title_bar);
        appBarLayout = (AppBarLayout) activity.findViewById(R.id.tab_search_app_bar);
        viewPager = (ViewPager) activity.findViewById(R.id.tab_search_view_pager);
        findBloggerButton = (LinearLayout) activity.findViewById(R.id.title_bar_find_blogger);
    }

    private void bindListeners() {
        appBarLayout.addOnOffsetChangedListener(this);
        findBloggerButton.setOnClickListener(this);
    }

    private void setupPager() {
        discoverFragment = new DisCoverFragment();
        pagerAdapter = new ShopPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(discoverFragment);
        pagerAdapter.setFragments(fragments);
    }

    /**
     * Public so it can be called again after the login state changes; it is skipped if the button
     * was not found.
     */
    public void updateBloggerVisibility() {
        if (findBloggerButton != null) {
            int visible = MyApplication.isUserLoggedIn(activity) ? View.VISIBLE : View.GONE;
            findBloggerButton.setVisibility(visible);
        }
    }

    // Mark:appBarLayout
    // show title
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when the bar is expanded and negative while it collapses, so its
        // absolute value measures the collapsed distance. With a 150px title bar and 20dp equal to
        // 60px, the title appears from 210px on.
        int offset = Math.abs(i);
        int offsetLimit = DisplayUtils.dpToPx(20.0F) + titleBar.getHeight();

        boolean showTitle = offset >= offsetLimit;
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);


        if (discoverFragment != null && discoverFragment.refreshLayout != null) {
            // Pull-to-refresh is enabled only at offset 0, that is, with the bar fully expanded.
            discoverFragment.refreshLayout.setEnabled(i == 0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_find_blogger:
                // Logs the analytics event before opening the blogger finder.
                MobclickAgent.onEvent(activity, "blogger_find_blogger");
                activity.startActivity(new Intent(activity, FindVipUserActivity.class));
                break;
        }
    }
}
