/*
 * Hosts the topic lists as pages of a ViewPager joined to a sliding tab strip. setupTabs runs from
 * initData and needs the two views found in initViews. It picks pages by login state: a logged-out
 * user gets only the hot-topic page with the tab indicator hidden, and a logged-in user gets the
 * hot-topic and attention pages. setRefreshEnabled passes an enable flag to the refresh layout of
 * whichever page is showing.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.widget.tab.SlidingTabLayout;

import java.util.ArrayList;

public class TopicFragment extends BaseFragment{

    /**
     * Page 0. It is kept so setRefreshEnabled can reach its refresh layout.
     */
    private HotTopicFragment hotTopicFragment;

    /**
     * Page 1. It stays null when the user is not logged in.
     */
    private AttentionTopicFragment attentionTopicFragment;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    public TopicFragment() {
    }

    public static TopicFragment newInstance() {
        TopicFragment fragment = new TopicFragment();
        return fragment;
    }

    @Override
    public void initViews(View view) {
        this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.fragment_topic_tab_layout);
        this.viewPager = (ViewPager) view.findViewById(R.id.fragment_topic_view_pager);
    }

    @Override
    public void initData() {
        setupTabs();
    }

    /**
     * The child fragment manager ties the pages to this fragment's lifecycle. Fragments and titles
     * are passed in matching order, so page 0 is the hot-topic list in both branches.
     */
    private void setupTabs() {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
        boolean isLogin = MyApplication.isUserLoggedIn(mActivity);

        ArrayList<Fragment> fragments = new ArrayList<>();
        if (!isLogin) {
            hotTopicFragment = HotTopicFragment.newInstance();
            fragments.add(hotTopicFragment);

            String[] tabTitles = new String[]{
                    ""
            };

            tabLayout.setIndicatorHeight(0.0F);
            adapter.setData(fragments, tabTitles);
        } else {
            hotTopicFragment = HotTopicFragment.newInstance();
            attentionTopicFragment = AttentionTopicFragment.newInstance();

            fragments.add(hotTopicFragment);
            fragments.add(attentionTopicFragment);

            String[] tabTitles = new String[]{
                    "",
                    ""
            };
            adapter.setData(fragments, tabTitles);
        }
        // setNestedScrollingEnabled on views exists from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager.setNestedScrollingEnabled(true);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        //设置tab
        String[] tabTitles = new String[]{
        };
        tabLayout.setTabTitles(mActivity, tabTitles);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic;
    }

    /**
     * Index 0 maps to hotTopicFragment and index 1 to attentionTopicFragment, matching the order
     * in setupTabs. If the pager, the fragment or its refresh layout is missing, the call does
     * nothing, so it can be made before the views exist.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (null == viewPager) {
            return;
        }
        int index = this.viewPager.getCurrentItem();
        switch (index) {
            case 0:
                if (hotTopicFragment == null || hotTopicFragment.refreshLayout == null) {
                    return;
                }
                hotTopicFragment.refreshLayout.setEnabled(enabled);
                break;
            case 1:
                if (attentionTopicFragment == null || attentionTopicFragment.refreshLayout == null) {
                    return;
                }
                attentionTopicFragment.refreshLayout.setEnabled(enabled);
                break;
        }
    }
}
