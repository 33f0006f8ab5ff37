/*
 * Shows one pager tab per height range fetched from the server, each holding a fragment built from
 * that range, and opens on the tab whose range fits a height passed in the intent. initView parses
 * the height, initData calls loadHeightRanges, and its success callback stores the list and calls
 * setupTabs. onNewIntent re-reads a height and moves the pager over the list already loaded. The
 * heightRanges field is the state shared by the network callback, setupTabs and onNewIntent.
 */
package com.beldador.nothing.activity.match;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.fragment.RecommentVipUserForHeightFragment;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserHeightRangeResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.HeightRange;
import com.beldador.nothing.widget.PagerSlidingTabStripOriginal;
import com.beldador.nothing.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RecommentVipUserForHeightActivity extends BaseFragmentActivity {
    /**
     * Key of the extra carrying the height as a decimal string; both initView and onNewIntent
     * parse it with Integer.parseInt.
     */
    public static String HEIGHT_EXTRA = "height";

    private PagerSlidingTabStripOriginal tabStrip;
    private ViewPager viewPager;

    private TitleBar actionBar;

    private int height;

    /**
     * Stays null until a response with result "1" arrives; setupTabs and onNewIntent both read it.
     */
    List<HeightRange> heightRanges;

    private FragmentTabAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recomment_for_height);
        actionBar = new TitleBar(activity, R.id.action_bar);

        actionBar.getTitleView().setText(R.string.vip_user_height);

        actionBar.getBackButton().setVisibility(View.VISIBLE);

        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabStrip = (PagerSlidingTabStripOriginal) findView(R.id.psts_tabs);

        viewPager = (ViewPager) findView(R.id.vp_viewPage);

        // Integer.parseInt throws on a null or non-numeric extra, and the catch then finishes the
        // activity.
        try {
            height = Integer.parseInt(getIntent().getStringExtra(HEIGHT_EXTRA));
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void initData() {
        loadHeightRanges();
    }

    public void loadHeightRanges() {
        getLoadingDialog().show();
        RequestBaseDTO dto = new RequestBaseDTO();
        HttpUtils.postEntity(this, ServerConfig.userHeightRangeUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String result, String desc, String datas) {
                // Any result other than "1" (compared case-insensitively) leaves the list and the
                // tabs unchanged.
                if (result.equalsIgnoreCase("1")) {
                    GetUserHeightRangeResponseDTO responseDTO = JSON.parseObject(datas, GetUserHeightRangeResponseDTO.class);
                    heightRanges = responseDTO.getList();
                    setupTabs();
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                getLoadingDialog().dismiss();
            }
        });
    }



    private void setupTabs() {
        // A null list only shows a toast, so the tab strip and pager are never made visible.
        if(heightRanges == null){
            showToast(getString(R.string.data_error));
            return;
        }

        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        fragments = new ArrayList<>();
        List<String> names = new ArrayList<>();


        // Select the tab whose range contains the requested height
        int position = 0;
        // fragments and names are built in the same order as heightRanges, so tab i shows range i.
        for(int i = 0; i < heightRanges.size(); i++){
            HeightRange heightRange = heightRanges.get(i);
            fragments.add(RecommentVipUserForHeightFragment.newInstance(heightRange));

            // First tab is labelled "max以下" (and below), last "min以上" (and above), others
            // "min-max"; a single range takes the i == 0 branch.
            if(i == 0){
                names.add(heightRange.getMaxHeight() + "以下");
            }else if(i == heightRanges.size() - 1){
                names.add(heightRange.getMinHeight() + "以上");
            }else{
                names.add(heightRange.getMinHeight() + "-" + heightRange.getMaxHeight());
            }

            // The loop never breaks, so a later match overrides an earlier one. The first range
            // also takes any height up to its max and the last any height from its min. Example:
            // ranges 0-160, 161-170, 171-300 and height 175 give position 2, and height 100 gives
            // 0. With no match the position stays 0.
            if ((height <= heightRange.getMaxHeight() && height >= heightRange.getMinHeight()) || (i == heightRanges.size() - 1 && height >= heightRange.getMinHeight()) || (i == 0 && height <= heightRange.getMaxHeight())){
                position = i;
            }
        }

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, names);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(0);
        tabStrip.setIndicatorColor(resolveColor(R.color.C8));
        // Called after the adapter and tab strip are attached, so the chosen tab is selected on
        // first display.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            height = Integer.parseInt(intent.getStringExtra(HEIGHT_EXTRA));
            int position = 0;
            // Unlike setupTabs, the first range gets no "up to max" fallback, though unmatched
            // heights still fall to position 0. If heightRanges is still null, the size() call
            // throws, and the catch finishes the activity.
            for(int i = 0; i < heightRanges.size(); i++){
                HeightRange heightRange = heightRanges.get(i);
                if((i < heightRanges.size() - 1 && height <= heightRange.getMaxHeight() && height >= heightRange.getMinHeight()) || (i == heightRanges.size() - 1 && height >= heightRange.getMinHeight())){
                    position = i;
                }
            }
            viewPager.setCurrentItem(position);

        } catch (Exception e) {
            finish();
        }
    }
}
