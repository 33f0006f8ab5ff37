/*
 * Shows the results for one search keyword, taken from the launching intent, as six swipeable
 * tabs: outfits, single items, collections, topics, posts and users. Each tab's list fragment is
 * built with the same keyword, and a sliding tab strip is bound to the pager. A static list keeps
 * at most one result page open: a new page finishes the old ones, and a destroyed page removes
 * itself. Tapping the search box opens SearchIndexActivity with the current keyword to edit the
 * query, and the back button closes the page.
 */
package com.beldador.nothing.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.activity.search.fragment.SearchCollectListFragment;
import com.beldador.nothing.activity.search.fragment.SearchLifeListFragment;
import com.beldador.nothing.activity.search.fragment.SearchMatchListFragment;
import com.beldador.nothing.activity.search.fragment.SearchProListFragment;
import com.beldador.nothing.activity.search.fragment.SearchTopicListFragment;
import com.beldador.nothing.activity.search.fragment.SearchUserListFragment;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.widget.SearchView;
import com.beldador.nothing.widget.tab.SlidingTabLayout;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 *
 */
public class SearchResultActivity extends BaseFragmentActivity{

    SearchView searchView;
    ViewPager viewPager;
    SlidingTabLayout tabLayout;
    RelativeLayout backButton;
    FragmentTabAdapter pagerAdapter;

    private List<Fragment> fragments;
    String keyword;

    /**
     * Holds the open result pages across instances; its capacity is 1 because initView clears it
     * before adding the new page.
     */
    private static List<SearchResultActivity> activities = new ArrayList<>(1);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result2);

        // Finishes any earlier result page before registering this one, so a new search replaces
        // the old results instead of stacking another copy on the back stack.
        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();
        activities.add(this);

        searchView = (SearchView) findViewById(R.id.sv_search);
        viewPager = (ViewPager) findViewById(R.id.vp_viewPage);
        tabLayout = (SlidingTabLayout) findViewById(R.id.psts_tabs);
        backButton = (RelativeLayout) findViewById(R.id.rl_back);

        // A missing or empty keyword closes the page before any fragment or adapter is built.
        keyword = getIntent().getStringExtra(IntentKeys.KEY_SEARCH_CONTENT);
        if (StringUtils.isEmpty(keyword)) {
            finish();
            return;
        }

        searchView.setHintText("搜索搭配、单品、用户");
        searchView.setText(keyword);


        fragments = new ArrayList<>();
        fragments.add(SearchMatchListFragment.newInstance(keyword));
        fragments.add(SearchProListFragment.newInstance(keyword));
        fragments.add(SearchCollectListFragment.newInstance(keyword));
        fragments.add(SearchTopicListFragment.newInstance(keyword));
        fragments.add(SearchLifeListFragment.newInstance(keyword));
        fragments.add(SearchUserListFragment.newInstance(keyword));
        // The offscreen limit equals the page count (6), so every tab stays alive once created and
        // swiping back does not rebuild its list.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Titles are matched to fragments by index, so this array must keep the same order as the
        // fragments list above.
        pagerAdapter= new FragmentTabAdapter(getSupportFragmentManager(), fragments, new String[]{"搭配", "单品", "收藏夹", "话题", "动态", "用户"});
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        tabLayout.setViewPager(viewPager);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView.setUnFocus(true);
        // The box is not used for typing here; a tap sends the current keyword to the search entry
        // page, whose result comes back under the request code defaultTabIndex.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchIndexActivity.class);
                intent.putExtra(IntentKeys.KEY_SEARCH_CONTENT, keyword);
                startActivityForResult(intent, IntentKeys.defaultTabIndex);
            }
        });
    }

    @Override
    protected void initData() {
        // Places the cursor after the last character of the keyword shown in the box.
        searchView.editText.setSelection(searchView.editText.getText().length());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this page from the static registry when it is destroyed, so it no longer holds a
        // reference to this page.
        if (activities != null) activities.remove(this);
    }
}
