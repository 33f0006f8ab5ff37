/*
 * Hosts the nearby fashion screen. It has a title bar with a settings icon, a row for switching
 * location, and two swipeable tabs. initPager builds a TabPagerAdapter over a dynamic feed
 * fragment and a user fragment, titled 动态 and 用户. The SlidingTabLayout is then bound to the
 * ViewPager. The title bar click listener opens NearSettingsActivity and the location row opens
 * SwitchLocationActivity. Both are plain launches, so no result comes back to this screen.
 */
package com.beldador.nothing.version2.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.common.TabPagerAdapter;
import com.beldador.nothing.version2.near.dynamic.NearVogueDynamicFragment;
import com.beldador.nothing.version2.near.location.SwitchLocationActivity;
import com.beldador.nothing.version2.near.user.NearVogueUserFragment;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的时髦精
 */
public class NearVogueActivity extends BaseActivity implements View.OnClickListener, TitleBar.OnTitleBarClickListener {

    private TitleBar titleBar;
    /** 切换区域 */
    private RelativeLayout switchLayout;
    /** 当前位置 */
    private TextView currentCityView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    
    /**
     * Takes no extras; the location and tabs are set up entirely inside the activity.
     */
    public static void start(Context context){
    	Intent intent = new Intent();
    	intent.setClass(context, NearVogueActivity.class);
    	context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_near_vogue);
    }

    @Override
    public void initViews() {
        switchLayout = (RelativeLayout) findViewById(R.id.activity_near_vogue_switch_layout);
        currentCityView = (TextView) findViewById(R.id.activity_near_vogue_current_city);

        tabLayout = (SlidingTabLayout) findViewById(R.id.activity_near_vogue_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.activity_near_vogue_view_pager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initPager();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_near_vogue_title_bar);
        titleBar.getTitleView().setText("附近的时髦精");
        titleBar.getBackView().setVisibility(View.VISIBLE);
        // The right image acts as the settings entry; its clicks reach onTitleBarClick through the
        // listener set in initListeners.
        titleBar.getRightImageView().setVisibility(View.VISIBLE);
        titleBar.getRightImageView().setImageResource(R.drawable.settings_iv);
    }

    /**
     * The adapter must be set on the pager before tabLayout.setViewPager binds the tab strip to
     * it.
     */
    private void initPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        // Both fragments come from static factory methods on their own classes.
        NearVogueDynamicFragment dynamicFragment = NearVogueDynamicFragment.initRecyclerView();
        NearVogueUserFragment userFragment = NearVogueUserFragment.initRefreshHeader();
        fragments.add(dynamicFragment);
        fragments.add(userFragment);

        // The titles pair with the fragments by index: 0 is the dynamic feed and 1 is the user
        // list.
        String[] tabTitle = new String[]{"动态","用户"};

        pagerAdapter.setData(fragments,tabTitle);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        // This screen passes itself as the listener, so the settings icon shown in initTitleBar
        // leads to onTitleBarClick.
        titleBar.setOnTitleBarClickListener(this);
        switchLayout.setOnClickListener(this);
    }

    /**
     * Uses start rather than startForResult, so the change extras that NearSettingsActivity
     * returns are not received here.
     */
    @Override
    public void onTitleBarClick() {
        NearSettingsActivity.start(this);
    }

	/**
	 * The location row is the only view registered with this handler, and other ids are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.activity_near_vogue_switch_layout:
				SwitchLocationActivity.start(this);
				break;
		}
	}
}
