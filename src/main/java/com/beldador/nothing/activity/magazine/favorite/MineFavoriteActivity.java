/*
 * Shows the user's favorites as two tabs, their own and the ones they follow, in a
 * NoScrollViewPager with a sliding tab bar. The title bar's right button opens
 * CreateMagazineActivity and is shown only while the first tab is selected. initViews must run
 * before initData and initListeners, which use the pager and tab bar it finds. When the create
 * screen returns RESULT_OK, the first tab is scrolled to the top and refreshed.
 */
package com.beldador.nothing.activity.magazine.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.CreateMagazineActivity;
import com.beldador.nothing.activity.magazine.favorite.attention.MineAttentionFavoriteFragment;
import com.beldador.nothing.activity.magazine.favorite.create.MineCreateFavoriteFragment;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.common.TabPagerAdapter;
import com.beldador.nothing.widget.NoScrollViewPager;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.tab.SlidingTabLayout;
import com.beldador.nothing.widget.tab.base.TabIndexListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹页面
 */

public class MineFavoriteActivity extends BaseActivity implements TitleBar.OnRightClickListener,TabIndexListener{

    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * 我的收藏 tab
     */
    private MineCreateFavoriteFragment createFragment;
    /**
     * 我的关注 tab
     */
    private MineAttentionFavoriteFragment attentionFragment;

    /**
     * 选项卡 viewPager
     */
    private NoScrollViewPager viewPager;
    /**
     * tab 栏
     */
    private SlidingTabLayout tabLayout;

    /**
     * Holds the two fragments in a fixed order, own favorites at index 0 and followed at index 1,
     * which onTabSelected relies on.
     */
    private TabPagerAdapter pagerAdapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mine_favorite);
    }

    @Override
    public void initViews() {
        // These views are used by initViewPager and initListeners, so this lookup must happen
        // before either.
        this.viewPager = (NoScrollViewPager) findViewById(R.id.activity_mine_favorite_view_pager);
        this.tabLayout = (SlidingTabLayout) findViewById(R.id.activity_mine_favorite_tab);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar(){
        this.titleBar = new TitleBar(this,R.id.activity_mine_favorite_title_bar);
        titleBar.getBackButton().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("我的收藏夹");
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setText("新建");
        titleBar.setOnRightClickListener(this);
    }

    private void initViewPager(){
        // The fragments are kept in fields so onActivityResult can refresh the create tab later.
        createFragment = MineCreateFavoriteFragment.newInstance();
        attentionFragment = MineAttentionFavoriteFragment.newInstance();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(createFragment);
        fragments.add(attentionFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Titles pair with fragments by index, so both must keep the same order and length.
        pagerAdapter.setData(fragments,new String[]{"我的","关注"});
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        // For example, selecting tab 1 hides the 新建 button with GONE, and returning to tab 0 shows
        // it again.
        titleBar.getRightButton().setVisibility(position==0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the screen onRightClick opens refreshes the create tab.
        if(resultCode==RESULT_OK&&requestCode==CreateMagazineActivity.REQUEST_CODE){
            // Guards the case where initViewPager has not yet run.
            if(createFragment!=null){
                createFragment.scrollToTopAndRefresh();
            }
        }
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(this, CreateMagazineActivity.class);
        // This request code is what onActivityResult matches before it refreshes.
        startActivityForResult(intent, CreateMagazineActivity.REQUEST_CODE);
    }

    /**
     * Static launcher that needs no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,MineFavoriteActivity.class);
        context.startActivity(intent);
    }

}
