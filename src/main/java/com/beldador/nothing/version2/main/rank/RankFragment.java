/*
 * Hosts the ranking tab: a ViewPager with two child lists, a title-bar time picker and a sex
 * filter. initViews finds the widgets, initData builds the pager and binds clicks, and onClick
 * routes taps to the time popup, the sex popup, the inline sex tabs or a help web page. timeRange
 * and sexFilter are shared state. Each picker updates its own value and then sends both current
 * values to both children, so the children always receive the pair.
 */
package com.beldador.nothing.version2.main.rank;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.activity.main.tabs.rank.master.MasterFragment;
import com.beldador.nothing.activity.main.tabs.rank.match.MatchFragment;
import com.beldador.nothing.util.PopupUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.widget.PagerSlidingTabStripOriginal;
import com.beldador.nothing.widget.RankTimePopupWindow;
import com.beldador.nothing.widget.TitleBar;

import java.util.ArrayList;

public class RankFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Text color for unselected sex tabs; the chosen tab gets SELECTED_COLOR instead.
     */
    private static final int WHITE_COLOR = 0xFFFFFFFF;

    private static final int SELECTED_COLOR = 0xFF4B9DFF;

    private FragmentTabAdapter pagerAdapter;
    /**
     * Page order is index 0 for matchFragment and index 1 for masterFragment, which matches the
     * title array built in initData.
     */
    private ArrayList<Fragment> fragments;
    private MatchFragment matchFragment;
    private MasterFragment masterFragment;

    /**
     * 自定义actionBar
     */
    private TitleBar actionBar;
    /**
     * 时间选择
     */
    private RankTimePopupWindow timePopup;
    /**
     * ViewPager
     */
    private ViewPager viewPager;

    /**
     * Tab名称
     */
    private PagerSlidingTabStripOriginal tabStrip;

    /**
     * 点击打开说明网页
     */
    private RelativeLayout howLayout;

    /***
     * sex
     */
    private TextView sexText;

    private View sexPart;

    /**
     * Value sent to both children: "" for all, "1" or "2" otherwise. It is null until a sex is
     * first chosen, and that null is what the children receive if the time is changed first.
     */
    private String sexFilter;

    /**
     * 將時間範圍設置當日
     */
    private int timeRange = 0;

    /**
     * 起始是非鎖住，鎖住的時候是不能點擊
     */
    private int lockedRange = 0;

    /***
     * 性别选择Tab
     */
    private TextView allSexText, maleText, femaleText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public void initViews(View view) {
        howLayout = (RelativeLayout) view.findViewById(R.id.rl_how);
        sexText = (TextView) view.findViewById(R.id.rank_choose_sex);
        viewPager = (ViewPager) view.findViewById(R.id.rank_view_pager);
        // These four views are looked up through the activity rather than the fragment's view, so
        // they must be reachable from the activity's hierarchy.
        sexPart = mActivity.findViewById(R.id.rank_choose_sex_part);
        allSexText = (TextView) mActivity.findViewById(R.id.rank_choose_sex_all);
        maleText = (TextView) mActivity.findViewById(R.id.rank_choose_sex_m);
        femaleText = (TextView) mActivity.findViewById(R.id.rank_choose_sex_f);
        tabStrip = (PagerSlidingTabStripOriginal) view.findViewById(R.id.rank_page_slide_title);


        actionBar = new TitleBar(mActivity,R.id.rank_title_bar);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        // The default title matches timeRange's starting value of 0.
        actionBar.getTitleView().setText(R.string.rank24h);
        actionBar.getChooseView().setVisibility(View.VISIBLE);
        actionBar.initChooseView();

        fragments = new ArrayList<>();
        matchFragment = MatchFragment.newInstance();
        masterFragment = MasterFragment.newInstance();
        fragments.add(matchFragment);
        fragments.add(masterFragment);
        // The pages are held by this fragment's child manager, not the activity's fragment
        // manager.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        // Titles pair with the list by index: the first title goes with matchFragment and the
        // second with masterFragment.
        pagerAdapter.setData(fragments, new String[]{"搭配", "博主"});
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(mActivity.getApplication().getResources().getColor(R.color.C8));
        // Clicks are bound last, after initChooseView has prepared the choose view.
        bindClickListeners();
    }

    /***
     * 各種點擊事件綁定
     */
    private void bindClickListeners() {
        actionBar.getChooseView().setOnClickListener(this);
        actionBar.getTitleView().setOnClickListener(this);
        sexText.setOnClickListener(this);
        howLayout.setOnClickListener(this);
        allSexText.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);

    }

    /***
     * 显示性别选择列表
     */
    private void showSexDialog() {
        // Blocks repeat taps on the label for 1500 ms while the popup opens. The Handler posts to
        // the thread that created it, which here is the UI thread running onClick.
        sexText.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sexText.setClickable(true);
            }
        }, 1500);
        // Popup entries 0, 1 and 2 map to the same setSexFilter codes as the inline tabs.
        PopupUtil.showLoginListPopup(mActivity,
                new String[]{"全部", "男", "女"},
                new PopupUtil.PopupAction[]{
                        new PopupUtil.PopupAction() {
                            @Override
                            public void perform() {
                                setSexFilter(0);
                            }
                        }, new PopupUtil.PopupAction() {
                            @Override
                            public void perform() {
                                setSexFilter(1);
                            }
                        }, new PopupUtil.PopupAction() {
                            @Override
                            public void perform() {
                                setSexFilter(2);
                            }
                        }
                });
    }

    private void setSexFilter(int sex){
        // Example: sex 1 gives sexFilter "1", highlights maleText and relabels the chooser.
        // Callers here pass only 0 to 2; a larger value would set sexFilter but change no colors
        // or label.
        if (sex == 0) {
            sexFilter = "";
            allSexText.setTextColor(SELECTED_COLOR);
            maleText.setTextColor(WHITE_COLOR);
            femaleText.setTextColor(WHITE_COLOR);
            sexText.setText("全部");
        } else {
            sexFilter = sex + "";
            if (sex == 1) {
                allSexText.setTextColor(WHITE_COLOR);
                maleText.setTextColor(SELECTED_COLOR);
                femaleText.setTextColor(WHITE_COLOR);
                sexText.setText("性别:男");
            } else if (sex == 2) {
                allSexText.setTextColor(WHITE_COLOR);
                maleText.setTextColor(WHITE_COLOR);
                femaleText.setTextColor(SELECTED_COLOR);
                sexText.setText("性别:女");
            }
        }
        // The inline tab panel closes after any choice, and then both children reload with the
        // current time range.
        sexPart.setVisibility(View.GONE);

        matchFragment.applyRankFilter(timeRange, sexFilter);
        masterFragment.setRankFilter(timeRange, sexFilter);

    }

    /***
     * 显示时间列表
     */
    private void showTimePopup() {
        if(lockedRange == 2){
            return ;
        }

        // openChoose is paired with closeChoose in the dismiss listener, so the title bar's open
        // state ends however the popup closes.
        actionBar.openChoose();
        timePopup = new RankTimePopupWindow(mActivity, new RankTimePopupWindow.OnRankTimeSelectListener() {
            @Override
            public void onRankTimeSelected(int which) {
                // A which value of 0, 1 or 2 sets the rank24h, rankweek or rankmonth title and a
                // matching timeRange. Any other value keeps both unchanged but still sends the
                // filters again.
                if (which == 0) {
                    actionBar.getTitleView().setText(R.string.rank24h);
                    timeRange = 0;
                }

                if (which == 1) {
                    actionBar.getTitleView().setText(R.string.rankweek);
                    timeRange = 1;
                }

                if (which == 2) {
                    actionBar.getTitleView().setText(R.string.rankmonth);
                    timeRange = 2;
                }

                // Both children get the new range together with the unchanged sex filter.
                masterFragment.setRankFilter(timeRange, sexFilter);
                matchFragment.applyRankFilter(timeRange, sexFilter);
            }
        }, timeRange);
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                actionBar.closeChoose();
            }
        });
        // A new popup is built on each opening and anchored below the title bar.
        timePopup.showAsDropDown(mActivity.findViewById(R.id.rank_title_bar));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 排行榜时间选择
            case R.id.action_bar_show_choose:
            // The choose arrow and the title both open the time picker.
            case R.id.action_bar_title:
                showTimePopup();
                break;
            case R.id.rl_how:
                // Opens ServerConfig.bannerUrl in a web view, passing true for its share option.
                StartActivityUtil.openWebViewWithShare(mActivity, ServerConfig.bannerUrl, true);
                break;
            case R.id.rank_choose_sex:
                showSexDialog();
                break;
            // The inline tabs apply a filter directly, without the popup.
            case R.id.rank_choose_sex_all:
                setSexFilter(0);
                break;
            case R.id.rank_choose_sex_m:
                setSexFilter(1);
                break;
            case R.id.rank_choose_sex_f:
                setSexFilter(2);
                break;

        }
    }
}
