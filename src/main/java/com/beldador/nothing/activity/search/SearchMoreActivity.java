/*
 * Shows the full result list of one kind for a search keyword, chosen by the intent's type: 1 for
 * users, 2 for outfits and 3 for collections. Each kind sets a title quoting the keyword and adds
 * one list fragment built from it. A missing keyword or a type of 0 closes the screen, and a type
 * outside 1 to 3 adds no fragment.
 */
package com.beldador.nothing.activity.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.fragment.SearchMatchListFragment;
import com.beldador.nothing.activity.search.fragment.SearchProSetListFragment;
import com.beldador.nothing.activity.search.fragment.SearchUserListFragment;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ViewHelper;
import com.taltato.common.util.StringUtils;

public class SearchMoreActivity extends BaseFragmentActivity {
    private String keyword;
    private int searchType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_more);

        keyword = getIntent().getStringExtra(IntentKeys.KEY_SEARCH_CONTENT);
        searchType = getIntent().getIntExtra(IntentKeys.KEY_TYPE, 0);

        if (StringUtils.isEmpty(keyword) || searchType == 0) {
            // The return after finish keeps the switch from adding a fragment to a closing screen.
            finish();
            return;
        }

        switch (searchType) {
            case 1:
                showUsers();
                break;
            case 2:
                showMatches();
                break;
            case 3:
                showProductSets();
                break;
        }
    }

    @Override
    protected void initData() {
    }

    private void showProductSets() {
        ViewHelper.setupTitleBar(this, "\"" + keyword + "\"的合集");
        showFragment(SearchProSetListFragment.newInstance(keyword));
    }

    private void showUsers() {
        ViewHelper.setupTitleBar(this, "\"" + keyword + "\"的用户");
        showFragment(SearchUserListFragment.newInstance(keyword));
    }

    private void showMatches() {
        ViewHelper.setupTitleBar(this, "\"" + keyword + "\"的搭配");
        showFragment(SearchMatchListFragment.newInstance(keyword));
    }

    /**
     * Adds the fragment to the container rather than replacing its content, so it relies on
     * initView calling this once.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.fragment_container_search_more, fragment);
        transaction.commit();
    }
}
