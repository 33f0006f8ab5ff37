/*
 * Lets the user pick brands from the brand list of the last cached product search response. The
 * brands are sorted and shown in a pinned-section list through BrandListAdapter, which is also
 * handed the selected-brands head bar and the letter side bar. Typing in the search view filters
 * the adapter, and touching a letter scrolls to that letter's section. Brands confirmed on an
 * earlier visit are read back from the cache and reselected, and the confirm button writes the
 * current selection under the same cache key before returning.
 */
package com.beldador.nothing.activity.search;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.adapter.BrandListAdapter;
import com.beldador.nothing.activity.search.widget.BrandChooseShowHeadBar;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.response.SearchProductNewResponseDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.widget.SearchView;
import com.beldador.nothing.widget.SideBar;
import com.taltato.common.util.StringUtils;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.Collections;
import java.util.List;

/**
 * 品牌选择页
 * 1、显示品牌列表 和 字母导航
 * 2、选择品牌，title头部
 * 3、按品牌名字搜索
 */
public class BrandChooseActivity extends BaseFragmentActivity {
    PinnedSectionListView listView;
    SideBar sideBar;
    BrandChooseShowHeadBar headBar;
    SearchView searchView;
    TextView confirmButton;
    RelativeLayout backLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_brand_choose);
        listView = (PinnedSectionListView) findViewById(R.id.pslv_list);
        sideBar = (SideBar) findViewById(R.id.sb_sideBar);
        headBar = (BrandChooseShowHeadBar) findViewById(R.id.fl_select_list);
        searchView = (SearchView) findViewById(R.id.sv_search);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        SearchProductNewResponseDTO response = CacheUtil.getObject(SearchProductNewResponseDTO.class);

        // Without cached brands there is nothing to pick, so the page closes at once; the return
        // stops the remaining setup from running on missing data.
        if (response == null || response.brandList == null
                || response.brandList.size() <= 0) {
            finish();
            return;
        }
        //1、显示品牌列表
        searchView.setHintText("搜索品牌名字");
        // Sorts the cached list in place by Brand's natural order, so the adapter and the indexOf
        // lookups in restoreSelectedBrands see the sorted order.
        Collections.sort(response.brandList);
        listView.setShadowVisible(false);
        final BrandListAdapter adapter = new BrandListAdapter(this, response.brandList);
        listView.setAdapter(adapter);

        //2、按品牌名字搜索
        //3、选中品牌显示在headBar中

        headBar.setBrandChooseAdapter(adapter);
        adapter.setHeadBar(headBar);
        adapter.setSideBar(sideBar);

        //选择字母的  事件回调
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String str) {
                int position = adapter.getSectionPosition(str);// 根据当前触摸的字母，获取处于那个区域里面
                // A negative position means the letter has no section, so the list stays where it
                // is.
                if (position >= 0) {//列表上下移动
                    listView.setSelection(position);//那item置顶
                }
            }
        });

        searchView.setTextChange(new SearchView.OnTextChangeListener() {

            @Override
            public void onTextChanged(String text) {
                // Emptying the search box restores the full list; in both branches the list jumps
                // to the top so the first match is visible.
                if (StringUtils.isEmpty(text)) {
                    if (adapter != null)
                        adapter.clearFilter();
                    listView.setSelection(0);
                    return;
                }
                if (adapter != null)
                    adapter.filter(text);
                listView.setSelection(0);
            }
        });

        //确定按钮事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adapter != null) {
                    // Only confirm saves the selection; leaving through the back layout discards
                    // changes made on this visit.
                    CacheUtil.putObject(IntentKeys.KEY_SEARCH_HISTORY, adapter.getSelectedBrands());
                }
                setResult(IntentKeys.defaultTabIndex);
                finish();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                hideKeyboard();
                searchView.editText.clearFocus();
                // Returning false lets the list still handle the touch for scrolling and item
                // clicks after the keyboard is hidden.
                return false;
            }
        });


        //还原上次显示的选中的品牌列表
        restoreSelectedBrands(adapter);

    }

    /**
     * Loads the brands saved by confirm, using the runtime class of the adapter's selected list as
     * the type to read. Each saved brand is found among the adapter's brands with indexOf, so
     * matching depends on Brand.equals. Brands no longer present are skipped, and the adapter's
     * own instance is added instead of the cached copy, so the selection holds the same objects
     * the list shows.
     */
    private void restoreSelectedBrands(BrandListAdapter adapter) {

        if (adapter != null) {
            List tmp = CacheUtil.getObject(IntentKeys.KEY_SEARCH_HISTORY, adapter.getSelectedBrands().getClass(), true);
            if (tmp != null && tmp.size() > 0) {
                for (Brand br : (List<Brand>) tmp) {
                    int origPos = adapter.getBrands().indexOf(br);
                    if (origPos < 0) continue;
                    adapter.getSelectedBrands().add(adapter.getBrands().get(origPos));
                }
                // Rows and the head bar are refreshed only when at least one saved brand was read
                // back.
                adapter.notifyDataSetChanged();

                if (headBar != null) {
                    headBar.showBrands();
                }
            }
        }
    }

    @Override
    protected void initData() {

    }
}
