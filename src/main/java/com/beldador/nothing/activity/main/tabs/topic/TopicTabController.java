/*
 * Wires the topic tab: it looks up the search box, pager, sliding tab strip and app bar in the
 * activity, fills the pager with fragments chosen by login state, and then registers itself as
 * listener. The constructor's call order matters, because setupViewPager and bindListeners use the
 * views found first. Logged-out users get only the hot fragment with the indicator hidden, while
 * logged-in users also get the attention fragment. The app bar offset decides whether the current
 * page's pull-to-refresh is enabled. A text option picked on the tab strip is passed to the hot
 * fragment after the app bar is expanded.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.widget.tab.base.TabIndexListener;
import com.beldador.nothing.widget.tab.base.TabTextListener;
import com.beldador.nothing.widget.tab.SlidingTabLayout;

import java.util.ArrayList;

public class TopicTabController implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, TabIndexListener, TabTextListener {
    private static final String TAG = "TabTopic";


    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private TextView searchView;

    private AppBarLayout appBarLayout;

    private FragmentActivity activity;

    /**
     * Created in both login states, so it is non-null once the constructor returns.
     */
    private HotTopicFragment hotFragment;

    /**
     * Stays null when the user is not logged in, which is why onOffsetChanged checks it before
     * use.
     */
    private AttentionTopicFragment attentionFragment;

    public TopicTabController(FragmentActivity activity) {
        this.activity = activity;
        findViews();
        initData();
        bindListeners();
    }

    private void findViews() {
        searchView = (TextView) activity.findViewById(R.id.tab_topic_search);
        viewPager = (ViewPager) activity.findViewById(R.id.tab_topic_pager);
        tabLayout = (SlidingTabLayout) activity.findViewById(R.id.tab_topic_tab_layout);
        appBarLayout = (AppBarLayout) activity.findViewById(R.id.tab_topic_app_bar);
    }

    private void initData() {
        setupViewPager();
    }

    private void bindListeners() {
        searchView.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        tabLayout.setOnTabSelectListener(this);
    }

    private void setupViewPager() {
        FragmentTabAdapter adapter = new FragmentTabAdapter(activity.getSupportFragmentManager());
        // Login state is read once, here. This class does not rebuild the pager if the state
        // changes later.
        boolean isLogin = MyApplication.isUserLoggedIn(activity);

        ArrayList<Fragment> fragments = new ArrayList<>();
        if (!isLogin) {
            hotFragment = HotTopicFragment.newInstance();
            fragments.add(hotFragment);
            String[] titles = new String[]{"推荐"};
            // With a single tab, the indicator is given zero height.
            tabLayout.setIndicatorHeight(0.0F);
            adapter.setData(fragments, titles);
        } else {
            hotFragment = HotTopicFragment.newInstance();
            attentionFragment = AttentionTopicFragment.newInstance();
            fragments.add(hotFragment);
            fragments.add(attentionFragment);
            adapter.setData(fragments, new String[]{"推荐", "动态"});
        }
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.refreshTab(0);
        // The text options are set in both login states. onTextChosen receives the one the user
        // picks.
        tabLayout.setTextOptions(activity, new String[]{"推荐", "最新"});
        tabLayout.setOnTabTextChangeListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int currentPage = viewPager.getCurrentItem();
        // pull-to-refresh is only allowed while the app bar is fully expanded
        boolean enableRefresh = verticalOffset == 0;

        // Page 0 is always the hot fragment and page 1 the attention fragment, matching the order
        // they were added. Only the visible page's refresh layout is toggled, so a partly
        // collapsed bar at offset -120 disables it on page 0.
        if (currentPage == 0 && hotFragment != null && hotFragment.refreshLayout != null) {
            hotFragment.refreshLayout.setEnabled(enableRefresh);
        }

        if (currentPage == 1 && attentionFragment != null && attentionFragment.refreshLayout != null) {
            attentionFragment.refreshLayout.setEnabled(enableRefresh);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_topic_search:
                TopicSearchActivity.start(activity);
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Only the first tab reacts to selection and unselection; other positions are ignored
        // here.
        if (position == 0) {
            tabLayout.refreshTab(position);
        }
    }

    @Override
    public void onTabUnselected(int position) {
        if (position == 0) {
            tabLayout.showTextOptions(position, appBarLayout);
        }
    }

    @Override
    public void onTabReselected(int position) {
        tabLayout.reselectTab(position);
    }

    @Override
    public void onTextChosen(String text) {
        if (hotFragment != null){
            // The app bar is expanded at once, without animation, before the chosen text reaches
            // the hot fragment.
            appBarLayout.setExpanded(true,false);
            hotFragment.onOrderChanged(text);
        }
    }
}
