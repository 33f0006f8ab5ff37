/*
 * Runs the mall tab inside MainActivity, using views looked up in the activity's layout. The
 * branch is decided by MyApplication.isMerchantUser. Merchants see the notice title and setting
 * button, and the pager shows an announcement list. Other users see the search field, and the
 * pager shows a web page. The constructor's order matters: views are found first, then the pager
 * is filled, then click handlers are attached. refresh re-evaluates visibility, but the pager
 * keeps the fragment chosen at construction.
 */
package com.beldador.nothing.activity.main.tabs.mall;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.mall.announcement.list.AnnouncementListFragment;
import com.beldador.nothing.activity.main.tabs.mall.shop.adapter.ShopPagerAdapter;
import com.beldador.nothing.activity.search.SearchIndexActivity;
import com.beldador.nothing.activity.webview.SimpleWebViewFragment;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.version2.info.add.AddSocialInfoActivity;
import com.beldador.nothing.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MallTab implements View.OnClickListener {
    private static final String TAG = "TabMall";

    private MainActivity activity;
    private TextView searchView;    //查询
    private NoScrollViewPager viewPager;

    private RelativeLayout goBackLayout;

    private ShopPagerAdapter pagerAdapter;
    /**
     * At most one of webFragment and announcementFragment is set, depending on the user type at
     * construction.
     */
    private SimpleWebViewFragment webFragment;

    private TextView settingButton;

    private RelativeLayout noticeTitleLayout;

    private AnnouncementListFragment announcementFragment;

    public MallTab(MainActivity activity) {
        this.activity = activity;
        // initViews must run first, because initPager and bindListeners use the views it assigns.
        initViews();
        initPager();
        bindListeners();
    }

    private void initViews() {
        searchView = (TextView) activity.findViewById(R.id.tab_mall_search);
        viewPager = (NoScrollViewPager) activity.findViewById(R.id.shop_mall_view_pager);
        noticeTitleLayout = (RelativeLayout) activity.findViewById(R.id.tab_mall_notice_title);
        goBackLayout = (RelativeLayout) activity.findViewById(R.id.action_main_tab_mall_go_back_layout);
        settingButton = (TextView) activity.findViewById(R.id.tab_mall_setting_btn);
        // Runs after the lookups above, since it writes to three of those views.
        refreshVisibility();
    }

    /**
     * 根据用户类型切换搜索、公告标题和设置按钮的显示
     */
    private void refreshVisibility() {
        // For a merchant: search is GONE and the notice title and setting button are VISIBLE; for
        // other users the reverse.
        boolean isMerchant = MyApplication.isMerchantUser(activity);
        searchView.setVisibility(isMerchant ? View.GONE : View.VISIBLE);
        noticeTitleLayout.setVisibility(isMerchant ? View.VISIBLE : View.GONE);
        settingButton.setVisibility(isMerchant ? View.VISIBLE : View.GONE);
    }

    private void initPager() {
        pagerAdapter = new ShopPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The pager gets exactly one page, picked by user type.
        List<Fragment> fragments = new ArrayList<>();

        if (MyApplication.isMerchantUser(activity)) {
            announcementFragment = AnnouncementListFragment.newInstance();
            fragments.add(announcementFragment);
        } else {
            webFragment = SimpleWebViewFragment.newInstance();
            fragments.add(webFragment);
        }

        pagerAdapter.setFragments(fragments);
    }

    private void bindListeners() {
        searchView.setOnClickListener(this);
        noticeTitleLayout.setOnClickListener(this);
        goBackLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);    //设置
    }

    /**
     * Re-applies visibility for the current user type. It reloads only the web page, so merchants
     * get no content reload here.
     */
    public void refresh() {
        refreshVisibility();
        if (webFragment != null) {
            webFragment.reload();
        }
    }

    /**
     * Returns false when there is no web fragment, so the caller handles back itself. Otherwise it
     * returns whatever the web fragment's onBackPressed returns.
     */
    public boolean handleBack() {
        if (webFragment != null) {
            return webFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_mall_search:
                // Logs the analytics event before opening search.
                MobclickAgent.onEvent(activity, "shop_find_pro");
                Intent intent = new Intent();
                intent.setClass(activity, SearchIndexActivity.class);
                // The extra is read under IntentKeys.KEY_SEARCH_PRO by the search screen.
                intent.putExtra(IntentKeys.KEY_SEARCH_PRO, true);
                activity.startActivity(intent);
                break;

            case R.id.action_main_tab_mall_go_back_layout:
                if (webFragment != null) {
                    // Unlike handleBack, this ignores the return value.
                    webFragment.onBackPressed();
                }
                break;

            case R.id.tab_mall_setting_btn:
                //设置
                if (MyApplication.checkLogin(activity)) {
                    AddSocialInfoActivity.start(activity);
                }
                break;
        }
    }

    /**
     * Posts the change to the UI thread, so callers on any thread can use it. The parameter is
     * final so the Runnable can capture it.
     */
    public void setGoBackVisible(final boolean isVisible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goBackLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }


}
