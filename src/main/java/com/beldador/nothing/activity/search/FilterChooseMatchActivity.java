/*
 * Shows three tag grids for match filtering (general, gender and height) and turns the chosen tags
 * into a MatchSearchRequestDTO. On start, the last cached request is read back and its fields are
 * mapped onto tag indexes. Confirm builds a new request from the selected tags, caches it with
 * CacheUtil and returns whether any tag was picked. Reset only clears the grids, and nothing is
 * saved until confirm. Every exit plays the slide-down animation because finish is overridden.
 */
package com.beldador.nothing.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.adapter.GenericTagAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.MatchSearchRequestDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ProductPriceUtil;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.Arrays;

/**
 * 筛选页面：搭配的筛选条件选择
 * 包括综合、性别、身高筛选
 *
 */
public class FilterChooseMatchActivity extends BaseFragmentActivity implements View.OnClickListener {

    GridView generalGrid;
    GridView sexGrid;
    GridView heightGrid;

    Button resetButton;
    Button confirmButton;

    GenericTagAdapter generalAdapter;
    GenericTagAdapter sexAdapter;
    GenericTagAdapter heightAdapter;
    TitleBar actionBar;

    /**
     * Selections are matched back to these labels by string comparison in submitFilter, so label
     * order and text decide the request values.
     */
    Object[] generalItems = new String[]{"编辑精选", "可购买"};
    Object[] sexItems = new String[]{"全部", "男", "女"};
    /**
     * Index 0 and the last index are open-ended bands; indexes 1 to 8 each cover five centimetres.
     */
    Object[] heightItems = new String[]{"<150cm", "150-154cm", "155-159cm", "160-164cm",
            "165-169cm", "170-174cm", "175-179cm",
            "180-184cm", "185-189cm", ">189cm"};

    /**
     * Base of the height arithmetic: band j starts at defaultHeight + (j-1)*5 + 1, so j=1 gives
     * 150.
     */
    int defaultHeight = 149;//身高从150开始

    @Override
    protected void initView() {
        setContentView(R.layout.activity_filter_choosea_match);
        generalGrid = (GridView) findViewById(R.id.gv_general);
        sexGrid = (GridView) findViewById(R.id.gv_sex);
        heightGrid = (GridView) findViewById(R.id.gv_height);

        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        actionBar = new TitleBar(this, R.id.action_bar);
        actionBar.getLeftView().setText("关闭");
        actionBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        actionBar.getTitleView().setText("筛选");

        generalAdapter = new GenericTagAdapter(this, Arrays.asList(generalItems));
        generalGrid.setAdapter(generalAdapter);
        generalAdapter.setSingleChoice(true);
        sexAdapter = new GenericTagAdapter(this, Arrays.asList(sexItems));
        sexGrid.setAdapter(sexAdapter);
        heightAdapter = new GenericTagAdapter(this, Arrays.asList(heightItems));
        heightGrid.setAdapter(heightAdapter);

        MatchSearchRequestDTO lastFilter = CacheUtil.getObject(MatchSearchRequestDTO.class);

        if (lastFilter != null) {
            //show general filter select
            if (ProductPriceUtil.unboxOrZero(lastFilter.getSift()) == 1) {
                generalAdapter.toggleSelect(0);
            }
            if (ProductPriceUtil.unboxOrZero(lastFilter.getBuyable()) == 1) {
                generalAdapter.toggleSelect(1);
            }

            //show sex select
            if (ProductPriceUtil.unboxOrZero(lastFilter.getGender()) < sexItems.length) {
                sexAdapter.toggleSelect(ProductPriceUtil.unboxOrZero(lastFilter.getGender()));
            }

            //show height
            if (ProductPriceUtil.unboxOrZero(lastFilter.getStartHeight()) != 0
                    || ProductPriceUtil.unboxOrZero(lastFilter.getEndHeight()) != 0) {
                // Start 0 with an end set is the open lower band, which submitFilter writes as end
                // 149 alone.
                if (ProductPriceUtil.unboxOrZero(lastFilter.getStartHeight()) == 0) {
                    heightAdapter.toggleSelect(0);
                } else if (ProductPriceUtil.unboxOrZero(lastFilter.getEndHeight()) == 0) {
                    heightAdapter.toggleSelect(heightItems.length - 1);
                } else {
                    // Recovers the band index from the end height: end 154 gives (154-149)/5 = 1,
                    // the 150-154cm tag; end 189 gives 8, the 185-189cm tag.
                    int w = (ProductPriceUtil.unboxOrZero(lastFilter.getEndHeight()) - defaultHeight) / 5;
                    heightAdapter.toggleSelect(w);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // Only the grids are cleared; the cached request stays until confirm replaces it.
                generalAdapter.resetSelection();
                sexAdapter.resetSelection();
                heightAdapter.resetSelection();

                ToastUtils.showMessage("重置成功");
                break;
            case R.id.btn_confirm:
                //确定 返回上一页面
                submitFilter();
                break;
            default:
                break;
        }

    }

    /**
     * convert from filter to MatchSearchRequestDTO
     */
    private void submitFilter() {
        //convert filter to request dto
        MatchSearchRequestDTO requestDto = new MatchSearchRequestDTO();
        Intent result = new Intent();

        // Becomes true as soon as any tag in any grid is selected, including 全部, which adds
        // nothing to the request.
        boolean isChoose = false;

        for (Object i : generalAdapter.getSelectedItems()) {
            if (StringUtils.isEqual(generalItems[0].toString(), i.toString()))
                requestDto.setSift(1);
            else if (StringUtils.isEqual(generalItems[1].toString(), i.toString()))
                requestDto.setBuyable(1);
            isChoose = true;
        }

        for (Object i : sexAdapter.getSelectedItems()) {
            // 全部 matches neither branch, so gender stays unset and is restored as 0 on the next
            // visit.
            if (StringUtils.isEqual(sexItems[1].toString(), i.toString()))
                requestDto.setGender(1);
            else if (StringUtils.isEqual(sexItems[2].toString(), i.toString()))
                requestDto.setGender(2);
            isChoose = true;
        }

        for (Object i : heightAdapter.getSelectedItems()) {
            //first item
            int start = 0, end = 0;
            if (StringUtils.isEqual(heightItems[0].toString(), i.toString())) {
                // The open lower band sends only an end height of 149; the start height stays
                // unset.
                requestDto.setEndHeight(defaultHeight);
            } else {
                for (int j = 1; j < heightItems.length; j++) {
                    if (StringUtils.isEqual(heightItems[j].toString(), i.toString())) {
                        // For j=3 (160-164cm): start = 149 + 10 + 1 = 160 and end = 164. For the
                        // last j (>189cm), start is 190 and end is set to 0 for no upper limit.
                        start = end = defaultHeight + (j - 1) * 5 + 1;
                        if (j != heightItems.length - 1)
                            end += 4;
                        else end = 0;
                        break;
                    }
                }
                requestDto.setStartHeight(start);
                requestDto.setEndHeight(end);
            }
            isChoose = true;
        }

        // A new DTO is built on every confirm, so fields of deselected tags are dropped rather
        // than carried over from the old filter.
        CacheUtil.putObject(requestDto);

        result.putExtra(IntentKeys.KEY_IS_CHOOSE, isChoose);
        // The result code is IntentKeys.defaultTabIndex, and the data carries KEY_IS_CHOOSE.
        setResult(IntentKeys.defaultTabIndex, result);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so closing uses the bottom slide-out instead of the default
        // transition.
        overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
    }

    @Override
    protected void initData() {

    }
}
