/*
 * Drives the ranking tab of the main screen: it finds the tab's views in the hosting activity,
 * puts two list fragments into a pager with a tab strip, and keeps one shared period and gender
 * filter. The title bar opens a drop-down for the period, and the gender label opens a list popup.
 * Both paths update rankPeriod or gender and then push the pair into both fragments, so the two
 * lists are always reloaded with the same filter. The activity's layout must already hold the
 * looked-up views when the constructor runs.
 */
package com.beldador.nothing.activity.main.tabs.rank;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.activity.main.tabs.rank.master.MasterFragment;
import com.beldador.nothing.activity.main.tabs.rank.match.MatchFragment;
import com.beldador.nothing.util.PopupUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.widget.CustomViewPager;
import com.beldador.nothing.widget.PagerSlidingTabStripOriginal;
import com.beldador.nothing.widget.RankTimePopupWindow;
import com.beldador.nothing.widget.TitleBar;

import java.util.ArrayList;

public class RankTabsController implements View.OnClickListener{

    FragmentActivity activity;
    private TitleBar actionBarHelper;
    private CustomViewPager viewPager;
    private PagerSlidingTabStripOriginal tabStrip;
    private MatchFragment matchFragment;
    private MasterFragment masterFragment;
    private RankTimePopupWindow rankPeriodPopup;
    private ArrayList<Fragment> fragments;
    private FragmentTabAdapter pagerAdapter;
    private TextView sexText;
    private View sexView;
    private View sexPartView;
    int rankPeriod = 0;//0：24小时    1：周    2：月
    /**
     * Taps on the title bar are ignored while this is 2, so no period drop-down opens in that
     * state.
     */
    int rankState = 0;

    /**
     * Gender filter sent to both fragments: an empty string for all, otherwise the selected type
     * as a string (type 1 gives "1"). It stays null until a gender is first picked.
     */
    private String gender;
    TextView allTextView;
    TextView maleTextView;
    TextView femaleTextView;


    /**
     * ARGB text colors for the three gender options: the picked option is drawn in this blue and
     * the other two in white.
     */
    private static final int SELECTED_COLOR = 0xFF4B9DFF;
    private static final int UNSELECTED_COLOR = 0xFFFFFFFF ;

    /**
     * bindViews must run before setupTabs because setupTabs uses the pager, tab strip and title
     * bar that bindViews assigns.
     */
    public RankTabsController(FragmentActivity activity) {
        this.activity = activity;
        bindViews();
        setupTabs();
    }

    /**
     * Both fragments are kept in fields so the filter methods can reach the same instances the
     * pager shows. The title array is matched to the fragment list by index, so the match list is
     * the first tab and the master list the second.
     */
    private void setupTabs() {
        matchFragment = MatchFragment.newInstance();
        masterFragment = MasterFragment.newInstance();
        fragments = new ArrayList<>();
        viewPager.setNoScroll(false);
        fragments.clear();
        fragments.add(matchFragment);
        fragments.add(masterFragment);
        pagerAdapter = new FragmentTabAdapter(activity.getSupportFragmentManager());
        pagerAdapter.setData(fragments, new String[]{"搭配", "博主"});
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Alpha 0 makes the tab dividers fully transparent.
        tabStrip.setDividerColor(0x00000000);
        tabStrip.setIndicatorColor(activity.getApplication().getResources().getColor(R.color.C8));


        // The title icon and the title text both open the period drop-down through separate
        // listener instances.
        actionBarHelper.getTitleIconView().setOnClickListener(new RankTabsController.RankTypeClickListener());
        actionBarHelper.init();
        actionBarHelper.getTitleView().setOnClickListener(new RankTabsController.RankTypeClickListener());

    }


    /**
     * Applies a gender choice: 0 clears the filter and labels it as all, while 1 and 2 highlight
     * their option and set the label. It then hides the inline option row and reloads both lists
     * with the current period. For example, selectSex(2) while rankPeriod is 1 sends (1, "2") to
     * both fragments.
     */
    private void selectSex(int type) {
        if (type == 0) {
            gender = "";
            allTextView.setTextColor(SELECTED_COLOR);
            maleTextView.setTextColor(UNSELECTED_COLOR);
            femaleTextView.setTextColor(UNSELECTED_COLOR);
            sexText.setText("全部");
        } else {
            gender = type + "";
            if (type == 1) {
                allTextView.setTextColor(UNSELECTED_COLOR);
                maleTextView.setTextColor(SELECTED_COLOR);
                femaleTextView.setTextColor(UNSELECTED_COLOR);
                sexText.setText("性别:男");
            } else if (type == 2) {
                allTextView.setTextColor(UNSELECTED_COLOR);
                maleTextView.setTextColor(UNSELECTED_COLOR);
                femaleTextView.setTextColor(SELECTED_COLOR);
                sexText.setText("性别:女");
            }
        }
        sexPartView.setVisibility(View.GONE);

        matchFragment.applyRankFilter(rankPeriod, gender);
        masterFragment.setRankFilter(rankPeriod, gender);
    }
    /**
     * Finds the views in the activity's layout. The title starts on the 24-hour label to match the
     * initial rankPeriod of 0.
     */
    private void bindViews() {
        actionBarHelper = new TitleBar(activity, R.id.activity_main_tab_rank_action_bar);
        actionBarHelper.getTitleView().setText(R.string.rank24h);
        actionBarHelper.getTitleIconView().setVisibility(View.VISIBLE);

        sexView = activity.findViewById(R.id.activity_main_tab_rank_choose_sex_view);
        sexPartView = activity.findViewById(R.id.activity_main_tab_rank_choose_sex_part);
        sexText = (TextView) activity.findViewById(R.id.activity_main_tab_rank_choose_sex);
        allTextView = (TextView) activity.findViewById(R.id.activity_main_tab_rank_choose_sex_all);
        maleTextView = (TextView) activity.findViewById(R.id.activity_main_tab_rank_choose_sex_m);
        femaleTextView = (TextView) activity.findViewById(R.id.activity_main_tab_rank_choose_sex_f);
        tabStrip = (PagerSlidingTabStripOriginal) activity.findViewById(R.id.tab_slide_layout);
        viewPager = (CustomViewPager) activity.findViewById(R.id.pager_content);
        bindClickListeners();
    }

    /**
     * Every one of these listeners is this controller, so onClick routes each tap by view id.
     */
    private void bindClickListeners() {
        sexText.setOnClickListener(this);
        allTextView.setOnClickListener(this);
        maleTextView.setOnClickListener(this);
        femaleTextView.setOnClickListener(this);
        activity.findViewById(R.id.rl_how).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.activity_main_tab_rank_choose_sex:
                showSexDialog();
                break;
            case R.id.activity_main_tab_rank_choose_sex_all:
                //全部
                selectSex(0);
                break;
            case R.id.activity_main_tab_rank_choose_sex_m:
                //男
                selectSex(1);
                break;
            case R.id.activity_main_tab_rank_choose_sex_f:
                //女
                selectSex(2);
                break;
            // Opens ServerConfig.bannerUrl in a web view with sharing enabled.
            case R.id.rl_how:
                StartActivityUtil.openWebViewWithShare(activity, ServerConfig.bannerUrl, true);
                break;
            default:
                break;
        }
    }


    /**
     * The gender label stops taking clicks for 1500 ms, so repeated taps in that time do nothing.
     * The Handler is tied to the calling thread's looper, which is the UI thread here because this
     * runs from onClick. Popup labels and actions share indices, so the third entry calls
     * selectSex(2).
     */
    private void showSexDialog() {
        sexText.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sexText.setClickable(true);
            }
        }, 1500);
        PopupUtil.showLoginListPopup(activity, new String[]{"全部", "男", "女"},
                new PopupUtil.PopupAction[]{new PopupUtil.PopupAction() {
                    @Override
                    public void perform() {
                        selectSex(0);
                    }
                }, new PopupUtil.PopupAction() {
                    @Override
                    public void perform() {
                        selectSex(1);
                    }
                }, new PopupUtil.PopupAction() {
                    @Override
                    public void perform() {
                        selectSex(2);
                    }
                }});
    }
    /**
     * Opens the period drop-down under the title bar. A new popup is built on every tap and
     * preselects the current rankPeriod. Picking a period retitles the bar, stores the period and
     * reloads both fragments with the existing gender.
     */
    class RankTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (rankState == 2) {
                return;
            }
            // onDropDownShow is paired with onDropDownDismiss in the dismiss listener below, so
            // the title bar's drop-down state is undone however the popup closes.
            actionBarHelper.onDropDownShow();

            rankPeriodPopup = new RankTimePopupWindow(activity,
                    new RankTimePopupWindow.OnRankTimeSelectListener() {
                        @Override
                        public void onRankTimeSelected(int period) {
                            // A period outside 0..2 leaves the title and rankPeriod unchanged, but
                            // both lists are still reloaded.
                            if (period == 0) {
                                //24小时
                                actionBarHelper.getTitleView().setText(R.string.rank24h);
                                rankPeriod = 0;
                            }
                            if (period == 1) {
                                //周
                                actionBarHelper.getTitleView().setText(R.string.rankweek);
                                rankPeriod = 1;
                            }
                            if (period == 2) {
                                //月
                                actionBarHelper.getTitleView().setText(R.string.rankmonth);
                                rankPeriod = 2;
                            }
                            masterFragment.setRankFilter(rankPeriod, gender);
                            matchFragment.applyRankFilter(rankPeriod, gender);
                        }
                    }, rankPeriod);

            rankPeriodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    actionBarHelper.onDropDownDismiss();
                }
            });

            rankPeriodPopup.showAsDropDown(
                    activity.findViewById(R.id.activity_main_tab_rank_action_bar));
        }
    }

    /**
     * Sets the activity window back to full opacity (alpha 1.0).
     */
    public void restoreWindowAlpha() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }


}
