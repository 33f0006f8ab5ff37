/*
 * Shows search results limited to single items: one product list fragment for the keyword from the
 * launching intent, placed in a container rather than in tabs. Like the general result page, a
 * static list keeps at most one such page open by finishing earlier ones when a new one starts.
 * Tapping the search box reopens SearchIndexActivity with the keyword and a product-only flag, and
 * the back button closes the page.
 */
package com.beldador.nothing.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.fragment.SearchProListFragment;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.widget.SearchView;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品搜索结果页
 *
 */
public class SearchResultForProActivity extends BaseFragmentActivity{

    SearchView searchView;
    RelativeLayout backButton;
    String keyword;

    /**
     * Shared across instances; initView finishes and clears every entry before adding itself, so
     * it holds at most one page.
     */
    private static List<SearchResultForProActivity> activities = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result_for_pro);

        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();
        activities.add(this);

        searchView = (SearchView) findViewById(R.id.sv_search);
        backButton = (RelativeLayout) findViewById(R.id.rl_back);

        keyword = getIntent().getStringExtra(IntentKeys.KEY_SEARCH_CONTENT);
        // An empty keyword closes the page before the list fragment is added.
        if (StringUtils.isEmpty(keyword)) {
            finish();
            return;
        }

        searchView.setHintText("搜索单品");
        searchView.setText(keyword);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView.setUnFocus(true);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchIndexActivity.class);
                intent.putExtra(IntentKeys.KEY_SEARCH_CONTENT, keyword);
                // Unlike the general result page, this also sends the product flag as true along
                // with the keyword.
                intent.putExtra(IntentKeys.KEY_SEARCH_PRO, true);
                startActivityForResult(intent, IntentKeys.defaultTabIndex);
            }
        });

        // Adds the product list fragment for the keyword to the container. This runs only after
        // the keyword check, so an empty keyword never adds the list. A page made again keeps the
        // list that the fragment manager brought back.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_search_result_for_pro) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container_search_result_for_pro, SearchProListFragment.newInstance(keyword));
            fragmentTransaction.commit();
        }
    }

    /**
     * Only passes the result to the base class; this page does nothing with it itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
    }
}
