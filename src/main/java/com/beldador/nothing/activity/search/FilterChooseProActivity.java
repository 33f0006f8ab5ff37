/*
 * Lets the user narrow a product search by gender, price range, category, color and brand, then
 * returns the chosen filter to the caller. The intent flag in hasSavedFilter picks which pair of
 * cache keys is used, both to read the facet lists and the previous request and to write the new
 * request. initView loads searchData, builds one grid adapter per section, and only then calls
 * restoreFilters, which depends on those adapters. submitFilter reads the adapters and price
 * fields back into a fresh SearchProductRequestDTO, caches it under the same key restoreFilters
 * reads, and finishes with a result saying whether any filter item was chosen.
 */
package com.beldador.nothing.activity.search;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.adapter.BrandTagAdapter;
import com.beldador.nothing.activity.search.adapter.ColorAdapter;
import com.beldador.nothing.activity.search.adapter.GenericTagAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.SearchProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.SearchProductNewResponseDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ProductPriceUtil;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.javabean.Color;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Category;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选单品
 */
public class FilterChooseProActivity extends BaseFragmentActivity implements View.OnClickListener {
    TitleBar titleBar;

    GridView genderGrid, categoryGrid, colorGrid, brandGrid;
    RelativeLayout categoryMoreLayout, colorMoreLayout, brandMoreLayout;
    LinearLayout categoryLayout, colorLayout, brandLayout;
    Button resetButton, confirmButton;
    EditText startPriceEdit, endPriceEdit;
    ScrollView scrollView;

    BrandTagAdapter brandAdapter;
    ColorAdapter colorAdapter;
    GenericTagAdapter categoryAdapter, genderAdapter;
    /**
     * Cached search response that supplies the category, color and brand lists; when it is null
     * those sections are hidden and restoreFilters stops after gender and prices.
     */
    SearchProductNewResponseDTO searchData;

    /**
     * Position matters here: index 0 leaves gender unset, while indexes 1 and 2 become gender
     * codes 1 and 2 in submitFilter, and restoreFilters uses the cached gender code as an index
     * back into this array.
     */
    Object[] genderOptions = new String[]{"全部", "男", "女"};

    /**
     * Read from the intent, defaulting to false; true switches every cache read and write to the
     * KEY_SEARCH_HOME_PAGE_FOR_PRO keys, so the two ways of opening this screen keep separate
     * filter states.
     */
    boolean hasSavedFilter = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_filter_choose_pro);

        genderGrid = (GridView) findViewById(R.id.gv_sex);
        categoryGrid = (GridView) findViewById(R.id.gv_category);
        categoryMoreLayout = (RelativeLayout) findViewById(R.id.rl_category_more);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        colorGrid = (GridView) findViewById(R.id.gv_color);
        colorMoreLayout = (RelativeLayout) findViewById(R.id.rl_color_more);
        colorLayout = (LinearLayout) findViewById(R.id.ll_color);
        brandGrid = (GridView) findViewById(R.id.gv_brand);
        brandMoreLayout = (RelativeLayout) findViewById(R.id.rl_brand_more);
        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        startPriceEdit = (EditText) findViewById(R.id.et_start_price);
        endPriceEdit = (EditText) findViewById(R.id.et_end_price);
        scrollView = (ScrollView) findViewById(R.id.sv_scroll);

        titleBar = new TitleBar(this, R.id.action_bar);
        titleBar.getLeftView().setText("关闭");
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getTitleView().setText("筛选");

        hasSavedFilter = getIntent().getBooleanExtra(IntentKeys.KEY_SEARCH_HOME_PAGE, false);

        // Must run before the setup methods below, since each of them decides from searchData
        // whether to build its section or hide it.
        if (hasSavedFilter)
            searchData = CacheUtil.getObject(IntentKeys.KEY_SEARCH_HOME_PAGE_FOR_PRO_RESPONSE, SearchProductNewResponseDTO.class);
        else
            searchData = CacheUtil.getObject(SearchProductNewResponseDTO.class);

        // Gender is the only grid built unconditionally, which is why the reset path calls it
        // without a null check.
        genderAdapter = new GenericTagAdapter<Object>(this, Arrays.asList(genderOptions));
        genderGrid.setAdapter(genderAdapter);

        // These calls create the adapters that restoreFilters checks for null, so they must come
        // first or no category, color or brand selection would be restored.
        setupCategories();
        setupColors();
        setupBrands();

        restoreFilters();

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll area dismisses the price keyboard; returning false leaves
                // the touch unconsumed so the ScrollView still scrolls.
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * Reapplies the cached request to the widgets: gender and prices first, then category, color
     * and brand ids matched against the facet lists. Matched ids are removed from the cached
     * request's own lists as they are used.
     */
    private void restoreFilters() {
        SearchProductRequestDTO request;
        if (hasSavedFilter)
            request = CacheUtil.getObject(IntentKeys.KEY_SEARCH_HOME_PAGE_FOR_PRO_REQUEST, SearchProductRequestDTO.class);
        else
            request = CacheUtil.getObject(SearchProductRequestDTO.class);

        if (request == null) return;

        // The cached gender code is used directly as a grid position, so a code of 2 selects the
        // third option; codes of 3 or more are skipped because the grid has only three entries.
        if (ProductPriceUtil.unboxOrZero(request.getGender()) < genderOptions.length) {
            genderAdapter.toggleSelect(ProductPriceUtil.unboxOrZero(request.getGender()));
        }

        if (request.getStartPrice() != null) {
            // String concatenation turns the stored integer into field text, for example 150
            // becomes "150".
            startPriceEdit.setText("" + ProductPriceUtil.unboxOrZero(request.getStartPrice()));
        }

        if (request.getEndPrice() != null) {
            endPriceEdit.setText("" + ProductPriceUtil.unboxOrZero(request.getEndPrice()));
        }

        if (searchData == null) return; //后续数据没了

        /*
        * 类别
        * */
        if (request.getCategoryIds() != null && categoryAdapter != null) {
            // complete ends both loops after the first match, so at most one category is
            // reselected even if the request holds several ids.
            boolean complete = false;
            for (Category item : searchData.categoryList) {
                for (String id : request.getCategoryIds()) {
                    if (StringUtils.isEqual(id, item.getId())) {
                        // The position comes from the adapter's item list; a result of -1 means
                        // the category is not in the grid, and nothing is toggled.
                        int index = categoryAdapter.getItems().indexOf(item);
                        if (index >= 0)
                            categoryAdapter.toggleSelect(index);
                        // The id is removed from the list being iterated, so the break right after
                        // it is what stops the inner for-each from continuing over the changed
                        // list.
                        request.getCategoryIds().remove(id);
                        complete = true;
                        break;
                    }
                }
                if (complete) break;
            }
            categoryAdapter.notifyDataSetChanged();
        }

        /*
        * 颜色
        * */
        if (request.getColorIds() != null && colorAdapter != null) {
            // Each color can match one id; every match goes straight into the adapter's selected
            // collection, and removing the id keeps it from matching again.
            for (Color item : searchData.colorList) {
                for (String id : request.getColorIds()) {
                    if (StringUtils.isEqual(id, item.getId())) {
                        colorAdapter.getSelected().add(item);
                        request.getColorIds().remove(id);
                        break;
                    }
                }
            }
            colorAdapter.notifyDataSetChanged();
        }

        /*
        * 品牌
        * */
        if (request.getBrandIds() != null && brandAdapter != null) {
            for (Brand item : searchData.brandList) {
                for (String id : request.getBrandIds()) {
                    if (StringUtils.isEqual(id, item.getId())) {
                        brandAdapter.getSelected().add(item);
                        request.getBrandIds().remove(id);
                        break;
                    }
                }
            }
            brandAdapter.bringSelectedToFront();
        }
    }

    /**
     * Builds the brand grid, collapsed to 6 entries, or hides the whole brand section when there
     * are no brands. The more row's listener switches the limit between 6 and -1, using the
     * current limit rather than the layout tag to tell which state it is in.
     */
    private void setupBrands() {
        if (searchData != null && searchData.brandList != null && searchData.brandList.size() > 0) {
            // 品牌
            brandAdapter = new com.beldador.nothing.activity.search.adapter.BrandTagAdapter(this, searchData.brandList);
            brandAdapter.setShowLimit(6);
            brandGrid.setAdapter(brandAdapter);

            // With 7 or more brands the more row is shown in its collapsed state; with 6 or fewer
            // this code leaves its visibility unchanged.
            if (searchData.brandList.size() > 6) {
                brandMoreLayout.setVisibility(View.VISIBLE);
                updateMoreState(brandMoreLayout, false);
            }

            brandMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (brandAdapter.getShowLimit() == 6) {
                        updateMoreState(brandMoreLayout, true);
                        brandAdapter.setShowLimit(-1);
                        brandAdapter.notifyDataSetChanged();
                    } else {
                        updateMoreState(brandMoreLayout, false);
                        brandAdapter.setShowLimit(6);
                        brandAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the color grid, collapsed to 8 entries, after moving every color with an empty RGB
     * value to the end of searchData.colorList in place. For example [red, X(no RGB), blue]
     * becomes [red, blue, X]. Because the list is shared, restoreFilters later iterates the
     * reordered list.
     */
    private void setupColors() {
        if (searchData != null && searchData.colorList != null && searchData.colorList.size() > 0) {
            // 颜色，没有 RGB 值的排到最后
            List<Color> src = new ArrayList<Color>();
            for (Color colorEntity : searchData.colorList) {
                if (StringUtils.isEmpty(colorEntity.getRgb())) {
                    src.add(colorEntity);
                }
            }

            // Colors are collected first and removed in a second pass so the list is never changed
            // while it is being iterated.
            for (Color colorEntity : src) {
                searchData.colorList.remove(colorEntity);
            }

            searchData.colorList.addAll(src);

            colorAdapter = new ColorAdapter(this, searchData.colorList);
            colorAdapter.setMaxShown(8);
            colorGrid.setAdapter(colorAdapter);

            if (searchData.colorList.size() > 8) {
                colorMoreLayout.setVisibility(View.VISIBLE);
                updateMoreState(colorMoreLayout, false);
            }

            colorMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (colorAdapter.getMaxShown() == 8) {
                        updateMoreState(colorMoreLayout, true);
                        colorAdapter.setMaxShown(-1);
                        colorAdapter.notifyDataSetChanged();
                    } else {
                        updateMoreState(colorMoreLayout, false);
                        colorAdapter.setMaxShown(8);
                        colorAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            colorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * When a child screen returns with defaultTabIndex as both request and result code, replaces
     * the brand selection with the brand list cached under KEY_SEARCH_HISTORY. The cached list is
     * read as the same class as the adapter's brand list. Only brands found in the adapter's list
     * by indexOf are selected, and the adapter's own instance is added rather than the cached
     * copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentKeys.defaultTabIndex && resultCode == IntentKeys.defaultTabIndex) {
            if (brandAdapter == null) return;
            List<Brand> logoList = CacheUtil.getObject(IntentKeys.KEY_SEARCH_HISTORY,
                    brandAdapter.getBrands().getClass(), true);

            // Clearing first makes the cached list replace the selection instead of adding to it;
            // a null cache therefore leaves no brand selected.
            brandAdapter.getSelected().clear();

            if (logoList == null) {
                brandAdapter.notifyDataSetChanged();
            } else {

                for (Brand logoDto : logoList) {
                    int pos = brandAdapter.getBrands().indexOf(logoDto);
                    if (pos >= 0) {
                        brandAdapter.getSelected().add(brandAdapter.getBrands().get(pos));
                    }
                }

                brandAdapter.bringSelectedToFront();
            }
        }
    }

    /**
     * Builds the category grid, collapsed to 8 entries, with the same expand and collapse toggle
     * as colors, or hides the category section when there are no categories.
     */
    private void setupCategories() {
        if (searchData != null && searchData.categoryList != null && searchData.categoryList.size() > 0) {
            // 分类
            categoryAdapter = new GenericTagAdapter<Category>(this, searchData.categoryList);
            categoryAdapter.setMaxShown(8);
            categoryGrid.setAdapter(categoryAdapter);

            if (searchData.categoryList.size() > 8) {
                categoryMoreLayout.setVisibility(View.VISIBLE);
                updateMoreState(categoryMoreLayout, false);
            }

            categoryMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (categoryAdapter.getMaxShown() == 8) {
                        updateMoreState(categoryMoreLayout, true);
                        categoryAdapter.setMaxShown(-1);
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        updateMoreState(categoryMoreLayout, false);
                        categoryAdapter.setMaxShown(8);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新“展开/收起更多”的显示状态
     */
    private void updateMoreState(RelativeLayout moreLayout, Boolean isExpanded) {

        // A null argument falls back to the state last stored in the layout's tag, and to
        // collapsed if no tag was stored yet.
        if (isExpanded == null) {
            isExpanded = (Boolean) moreLayout.getTag();
            if (isExpanded == null) {
                isExpanded = false;
            }
        }

        TextView moreView = (TextView) moreLayout.findViewById(R.id.tv_more);
        ImageView arrowView = (ImageView) moreLayout.findViewById(R.id.iv_more);
        if (isExpanded) {
            moreView.setText("收起更多");
            moreView.setTextColor(AppResources.getColor(R.color.C8));
            arrowView.setImageResource(R.drawable.color_small_up_arrow);
        } else {
            moreView.setText("展开更多");
            moreView.setTextColor(AppResources.getColor(R.color.C24));
            arrowView.setImageResource(R.drawable.grey_small_down_arrow);
        }

        // Storing the state on the view is what lets a later null argument find it.
        moreLayout.setTag(isExpanded);

        hideKeyboard();
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any button action, so a price being typed does not stay on
        // screen.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.btn_confirm:// 确定
                submitFilter();
                break;
            case R.id.btn_reset: // 重置
                // Reset only clears the widgets; the cached request is overwritten only when the
                // user confirms.
                genderAdapter.resetSelection();
                if (categoryAdapter != null)
                    categoryAdapter.resetSelection();
                if (colorAdapter != null)
                    colorAdapter.clearSelected();
                if (brandAdapter != null)
                    brandAdapter.clearSelected();
                startPriceEdit.setText("");
                endPriceEdit.setText("");
                ToastUtils.showMessage("重置成功");
                break;
            default:
                break;
        }
    }

    /**
     * Turns the current widget state into a new request. Price problems abort before anything is
     * cached, so the previous filter is kept. Otherwise it caches the request and returns
     * KEY_IS_CHOOSE to the caller.
     */
    private void submitFilter() {
        boolean hasFilterResult = false;
        SearchProductRequestDTO request = new SearchProductRequestDTO();
        Intent intent = new Intent();

        // Any selected gender item sets hasFilterResult, including index 0, which leaves gender
        // unset; choosing the first option therefore still reports that a filter was chosen.
        for (Object item : genderAdapter.getSelectedItems()) {
            if (StringUtils.isEqual(genderOptions[1].toString(), item.toString())) {
                request.setGender(1);
            } else if (StringUtils.isEqual(genderOptions[2].toString(), item.toString())) {
                request.setGender(2);
            }
            hasFilterResult = true;
        }

        // parseInt rejects non-numeric text and values outside the int range, such as
        // "99999999999"; the toast-and-return leaves the cache untouched.
        try {
            if (!StringUtils.isEmpty(startPriceEdit.getText().toString())) {
                request.setStartPrice(Integer.parseInt(startPriceEdit.getText().toString()));
            }
            if (!StringUtils.isEmpty(endPriceEdit.getText().toString())) {
                request.setEndPrice(Integer.parseInt(endPriceEdit.getText().toString()));
            }
        } catch (NumberFormatException e) {
            ToastUtils.showMessage("价格设置不正确");
            return;
        }

        // A range such as 200 to 100 is rejected, while equal bounds pass. Prices never set
        // hasFilterResult by themselves.
        if (request.getEndPrice() != null && request.getStartPrice() != null) {
            if (request.getEndPrice() < request.getStartPrice()) {
                ToastUtils.showMessage("最高价格设置不正确");
                return;
            }
        }

        if (categoryAdapter != null) {
            for (Category item : (List<Category>) categoryAdapter.getSelectedItems()) {
                // Items with an empty id are skipped and do not count as a chosen filter; the id
                // list is only created once the first valid id appears, so it stays null when
                // nothing was picked.
                if (!StringUtils.isEmpty(item.getId())) {
                    if (request.getCategoryIds() == null)
                        request.setCategoryIds(new ArrayList<String>());
                    request.getCategoryIds().add(item.getId());
                    hasFilterResult = true;
                }
            }
        }

        if (colorAdapter != null) {
            for (Color item : colorAdapter.getSelected()) {
                if (!StringUtils.isEmpty(item.getId())) {
                    if (request.getColorIds() == null)
                        request.setColorIds(new ArrayList<String>());
                    request.getColorIds().add(item.getId());
                    hasFilterResult = true;
                }
            }
        }

        if (brandAdapter != null) {
            for (Brand item : brandAdapter.getSelected()) {
                if (!StringUtils.isEmpty(item.getId())) {
                    if (request.getBrandIds() == null)
                        request.setBrandIds(new ArrayList<String>());
                    request.getBrandIds().add(item.getId());
                    hasFilterResult = true;
                }
            }
        }

        // Written under the same key restoreFilters reads, so reopening the screen from the same
        // entry point shows these choices again.
        if (hasSavedFilter)
            CacheUtil.putObject(IntentKeys.KEY_SEARCH_HOME_PAGE_FOR_PRO_REQUEST, request);
        else
            CacheUtil.putObject(request);

        // True only when a gender item or a category, color or brand with an id was chosen; a
        // price-only filter reports false.
        intent.putExtra(IntentKeys.KEY_IS_CHOOSE, hasFilterResult);
        setResult(IntentKeys.defaultTabIndex, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
    }

}
