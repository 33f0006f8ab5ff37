/*
 * Filter screen for bloggers: height range, regions, style tags, gender and post type. initData
 * sets up four grid lists, restores an earlier filter from the "data" extra, and asks the
 * presenter for hot regions and tags, which come back through showHotRegions and showTags. Region
 * and style lists switch between a cap of 8 and 16 items through updateList. A special "more"
 * region item opens CityListActivity, and its result replaces the region selection in
 * onActivityResult. The confirm button packs the choices into a ScreenBloggerRequestDTO and
 * finishes with result code 88 under "selectParam".
 */
package com.beldador.nothing.version2.marketing.blogger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.ScreenBloggerRequestDTO;
import com.beldador.nothing.module.model.dto.response.HotRegionResponseDTO;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.marketing.blogger.filter.AreaTagAdapter;
import com.beldador.nothing.version2.marketing.blogger.filter.ScreenStringAdapter;
import com.beldador.nothing.version2.marketing.blogger.filter.TagListAdapter;
import com.beldador.nothing.widget.ItemSpaceDecoration;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScreenBloggerActivity extends BaseMVPActivity implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener,ScreenBloggerContract.ScreenView {

    private static final String TAG = "ScreenBloggerActivity";
    private TitleBar titleBar;
    private EditText minHeightEdit, maxHeightEdit;
    private TextView resetButton, sureButton;


    private RelativeLayout regionMoreLayout;
    private TextView regionMoreText;
    private ImageView regionMoreIcon;

    private RecyclerView regionList;
    private AreaTagAdapter regionAdapter;


    private RelativeLayout styleMoreLayout;
    private TextView styleMoreText;
    private ImageView styleMoreIcon;
    private RecyclerView styleList;
    private TagListAdapter styleAdapter;


    private RecyclerView sexList;
    private ScreenStringAdapter sexAdapter;

    private RecyclerView typeList;
    private ScreenStringAdapter typeAdapter;


    /**
     * The gender sent in the request is the selected index in this list, and restoreFilters reads
     * it back the same way. For example "女" is index 1, so gender 1 is sent. -1 means nothing is
     * selected.
     */
    private List<String> sexOptions = Arrays.asList("男", "女", "全部");
    private List<String> typeOptions = Arrays.asList("全部", "直发", "转发");


    /**
     * Each flag starts true while its adapter is capped at 8. The first tap passes true to
     * updateList, which raises the cap to 16, and then the flag flips to false so the next tap
     * brings the cap back to 8.
     */
    private boolean regionExpanded = true;
    private boolean styleExpanded = true;
    private boolean typeExpanded = true;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ScreenBloggerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hands a ScreenPresenterImpl built with this activity as its view. initData later casts
     * presenter back to that type.
     */
    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public ScreenPresenterImpl newPresenter(){
        return  new ScreenPresenterImpl(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_screen_blogger);
    }

    @Override
    public void initViews() {
        minHeightEdit = (EditText) findViewById(R.id.screen_blogger_min_height);
        maxHeightEdit = (EditText) findViewById(R.id.screen_blogger_max_height);

        resetButton = (TextView) findViewById(R.id.screen_blogger_reset);
        sureButton = (TextView) findViewById(R.id.screen_blogger_sure);

        regionMoreLayout = (RelativeLayout) findViewById(R.id.rl_region_more);
        regionMoreIcon = (ImageView) findViewById(R.id.iv_region_more);
        regionMoreText = (TextView) findViewById(R.id.tv_region_more);
        regionList = (RecyclerView) findViewById(R.id.screen_region_list);

        styleMoreLayout = (RelativeLayout) findViewById(R.id.rl_style_more);
        styleMoreIcon = (ImageView) findViewById(R.id.iv_style_more);
        styleMoreText = (TextView) findViewById(R.id.tv_style_more);
        styleList = (RecyclerView) findViewById(R.id.screen_style_list);


        sexList = (RecyclerView) findViewById(R.id.screen_sex_list);
        typeList = (RecyclerView) findViewById(R.id.screen_type_list);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = new TitleBar(this, R.id.screen_blogger_title_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("筛选博主");
        // All four lists and their adapters must exist before restoreFilters, which writes
        // selections into them, and before the requests, whose callbacks fill them.
        initSexList();

        initTypeList();

        initRegionList();

        initStyleList();
        initPlaceholder();
        restoreFilters();
        ((ScreenPresenterImpl)presenter).requestHotRegions();
        ((ScreenPresenterImpl)presenter).requestTags();
        ((ScreenPresenterImpl)presenter).release();
    }

    private void initRegionList() {
        // Four columns with a starting cap of 8 matches the collapsed state that updateList
        // returns to.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        regionList.setLayoutManager(layoutManager);
        ItemSpaceDecoration spaceDecoration = new ItemSpaceDecoration();
        regionList.addItemDecoration(spaceDecoration);
        regionList.setNestedScrollingEnabled(false);
        regionAdapter = new AreaTagAdapter(this);
        regionAdapter.setMaxCount(8);
        regionList.setAdapter(regionAdapter);
        // Each list registers this activity as its tap handler, and onItemClick tells the lists
        // apart by RecyclerView id.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(regionList, this, this, null);
        regionList.addOnItemTouchListener(itemClickListener);
    }


    private void initStyleList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        styleList.setLayoutManager(layoutManager);
        ItemSpaceDecoration spaceDecoration = new ItemSpaceDecoration();
        styleList.addItemDecoration(spaceDecoration);
        styleList.setNestedScrollingEnabled(false);
        styleAdapter = new TagListAdapter(this);
        styleAdapter.setMaxCount(8);
        styleList.setAdapter(styleAdapter);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(styleList, this, this, null);
        styleList.addOnItemTouchListener(itemClickListener);
    }

    /**
     * Gender list: single choice over sexOptions, with no item cap and no expand toggle.
     */
    private void initSexList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        sexList.setLayoutManager(layoutManager);
        ItemSpaceDecoration spaceDecoration = new ItemSpaceDecoration();
        sexList.addItemDecoration(spaceDecoration);
        sexList.setNestedScrollingEnabled(false);
        sexAdapter = new ScreenStringAdapter(this);
        sexList.setAdapter(sexAdapter);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(sexList, this, this, null);
        sexList.addOnItemTouchListener(itemClickListener);
        sexAdapter.setItems(sexOptions);
    }

    private void initTypeList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        typeList.setLayoutManager(layoutManager);
        ItemSpaceDecoration spaceDecoration = new ItemSpaceDecoration();
        typeList.addItemDecoration(spaceDecoration);
        typeList.setNestedScrollingEnabled(false);
        typeAdapter = new ScreenStringAdapter(this);
        typeList.setAdapter(typeAdapter);
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(typeList, this, this, null);
        typeList.addOnItemTouchListener(itemClickListener);
        typeAdapter.setItems(typeOptions);
    }

    @Override
    public void initListeners() {
        resetButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        regionMoreLayout.setOnClickListener(this);
        styleMoreLayout.setOnClickListener(this);
    }

    private void initPlaceholder(){
    }


    /**
     * Reads a list of maps from the "data" extra and parses the first map's "data" value as a JSON
     * ScreenBloggerRequestDTO. Negative gender and heights count as unset, which matches the -1
     * written by the confirm button. For example startHeight 160 restores the text "160".
     */
    private void restoreFilters() {
        ArrayList<HashMap<String, String>> hashMaps = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("data");
        if (hashMaps != null && hashMaps.size() > 0) {
            ScreenBloggerRequestDTO data = JSON.parseObject(hashMaps.get(0).get("data"), ScreenBloggerRequestDTO.class);
            if (data != null) {
                List<String> areaIds = data.getAreaIdList();
                List<Child> selectedCities=new ArrayList<>();
                if (areaIds != null && areaIds.size() > 0){
                    for(int i=0;i<areaIds.size();i++){
                        // Restored regions are Child objects carrying only an id, with no name.
                        Child child=new Child();
                        child.setId(areaIds.get(i));
                        selectedCities.add(child);
                    }
                    regionAdapter.setSelectedList(selectedCities);
                }
                List<Tag_List> styles=data.getChildTagIds();
                if(styles!=null&&styles.size()>0){
                    styleAdapter.setSelected(styles);
                }
                int sex=data.getGender();
                if(sex>=0){
                    sexAdapter.setSelectedPosition(sex);
                }
                int maxHeight=data.getEndHeight();
                int minHeight=data.getStartHeight();
                if(maxHeight>=0){
                    maxHeightEdit.setText(maxHeight+"");
                }
                if(minHeight>=0){
                    minHeightEdit.setText(minHeight+"");
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_region_more:
                // The current flag goes in before it flips, so updateList sees the state from
                // before the tap.
                updateList(regionMoreText, regionMoreIcon, regionAdapter, regionExpanded);
                regionExpanded = !regionExpanded;
                break;
            case R.id.rl_style_more:
                updateList(styleMoreText, styleMoreIcon, styleAdapter, styleExpanded);
                styleExpanded = !styleExpanded;
                break;
            case R.id.screen_blogger_reset:
                resetFilters();
                break;
            case R.id.screen_blogger_sure:
                ScreenBloggerRequestDTO requestDTO = new ScreenBloggerRequestDTO();
                String startHeightStr = minHeightEdit.getText().toString();
                String endHeightStr = maxHeightEdit.getText().toString();
                List<Tag_List> selectedStyles = styleAdapter.getSelected();
                List<Child> selectedCities = regionAdapter.getSelectedList();

                int startHeight;
                int endHeight;
                // Heights are used only when both fields are filled. If either is empty, both are
                // sent as -1, so min "160" with max "" sends -1/-1.
                if (StringUtils.isEmpty(startHeightStr) || StringUtils.isEmpty(endHeightStr)) {
                    // allow user to not input anything
                    startHeight = -1;
                    endHeight = -1;
                } else {
                    // only when user has inputed the height value, should we check its accuracy
                    startHeight = Integer.parseInt(minHeightEdit.getText().toString());
                    endHeight = Integer.parseInt(maxHeightEdit.getText().toString());
                    // Equal values pass. Min 170 with max 160 shows a toast and keeps the screen
                    // open without a result.
                    if (endHeight < startHeight) {
                        ToastUtils.showMessage("最小身高不能大于最大身高哦");
                        return;
                    }
                }
                requestDTO.setStartHeight(startHeight);
                requestDTO.setEndHeight(endHeight);


                List<String> selectedCityStrings = new ArrayList<>();
                // A null region selection becomes an empty id list rather than null.
                if (selectedCities != null) {
                    for (int i = 0; i < selectedCities.size(); i++) {
                        selectedCityStrings.add(selectedCities.get(i).getId());
                    }
                }
                requestDTO.setAreaIdList(selectedCityStrings);
                requestDTO.setChildTagIds(selectedStyles);
                // Either the index in sexOptions or -1 after a reset or deselect.
                requestDTO.setGender(sexAdapter.getSelectedPosition());

                Intent intent = new Intent();
                intent.putExtra("selectParam", requestDTO);
                setResult(88, intent);
                finish();
                break;
        }

    }

    /**
     * With expanded true it shows the collapse label, color C8, an up arrow and a cap of 16. With
     * false it shows the expand label, C24, a down arrow and a cap of 8. notifyDataSetChanged
     * rebinds the list so the new cap takes effect.
     */
    private void updateList(TextView text, ImageView icon, BaseAdapter2 adapter, boolean expanded) {
        text.setText(expanded ? "收起更多" : "展开更多");
        text.setTextColor(getResources().getColor(expanded ? R.color.C8 : R.color.C24));
        icon.setImageResource(expanded ? R.drawable.color_small_up_arrow : R.drawable.grey_small_down_arrow);
        adapter.setMaxCount(expanded ? 16 : 8);
        adapter.notifyDataSetChanged();
    }


    /**
     * Clears selections and height text only. The loaded items and expand states stay as they are.
     */
    private void resetFilters() {
        regionAdapter.clearSelected();
        styleAdapter.clearSelected();
        typeAdapter.setSelectedPosition(-1);
        sexAdapter.setSelectedPosition(-1);
        maxHeightEdit.setText("");
        minHeightEdit.setText("");
        ToastUtils.showMessage("重置成功");
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        loadingHelper.hide();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showHotRegions(HotRegionResponseDTO responseDTO) {
        // The count is taken before the "more" item is added, so 8 raw regions already show the
        // toggle.
        if(responseDTO.getList().size()>=8){
            regionMoreLayout.setVisibility(View.VISIBLE);
        }else{
            regionMoreLayout.setVisibility(View.GONE);
        }
        Collections.sort(responseDTO.getList());
        // Sentinel item whose id "123" onItemClick matches to open CityListActivity. With more
        // than 15 regions it goes in at index 15, the last slot under the 16 cap. With 20 regions
        // it becomes the 16th item. With 5 regions it is appended as the 6th.
        Child child=new Child();
        child.setName("查看更多");
        child.setId("123");
        if(responseDTO.getList()!=null&&responseDTO.getList().size()>15){
            responseDTO.getList().add(15,child);
        }else{
            responseDTO.getList().add(child);
        }
        regionAdapter.setItems(responseDTO.getList());
    }

    @Override
    public void showTags(List<Tag_List> list) {
        // Unlike regions, the style toggle needs strictly more than 8 tags, so exactly 8 hides it.
        if(list!=null&&list.size()>8){
            styleMoreLayout.setVisibility(View.VISIBLE);
        }else{
            styleMoreLayout.setVisibility(View.GONE);
        }
        styleAdapter.setItems(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only CityListActivity's request and result codes with a non-null intent. The
        // returned cities replace the whole region selection.
        if(requestCode==CityListActivity.REQUEST_SELECT_CITY&&resultCode==CityListActivity.RESULT_CITY_SELECTED&&data!=null){
            List<Child> selectedCities= (List<Child>) data.getSerializableExtra(CityListActivity.EXTRA_SELECT_CITY);
            regionAdapter.setSelectedList(selectedCities);
            regionAdapter.updateList(regionMoreLayout);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, RecyclerView.ViewHolder viewHolder) {
        int id = recyclerView.getId();
        switch (id) {
            case R.id.screen_region_list:
                String regionId=regionAdapter.getItem(position).getId();
                // The sentinel opens the city list with the current region selection. Any other
                // region toggles on or off.
                if(regionId!=null&&regionId.equals("123")){
                    // start the more region activity
                    CityListActivity.start(this, (ArrayList<Child>) regionAdapter.getSelectedList());
                }else{
                    regionAdapter.toggleChild(regionAdapter.getItem(position));

                }
                break;
            case R.id.screen_sex_list:
                // Tapping the selected gender clears it to -1, and tapping another selects it. For
                // example, with 1 selected, tapping 1 gives -1 and tapping 0 gives 0.
                boolean sexSelected = sexAdapter.getSelectedPosition() == position;
                sexAdapter.setSelectedPosition(sexSelected ? -1 : position);
                break;
            case R.id.screen_style_list:
                styleAdapter.toggleTag(styleAdapter.getItem(position));
                break;


            case R.id.screen_type_list:
                boolean selected = typeAdapter.getSelectedPosition() == position;
                //重新设置选中的位置，当前位置变为选中状态
                typeAdapter.setSelectedPosition(selected ? -1 : position);
                break;
        }
    }

    /**
     * Required by ScreenView. Both hooks have empty bodies here.
     */
    @Override
    public void onCreateModel() {
    }

    @Override
    public void onDataReady() {
    }
}
