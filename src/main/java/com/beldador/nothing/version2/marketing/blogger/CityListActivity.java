/*
 * Shows a pinned-section list of provinces and cities loaded from the server, above a strip of the
 * cities already chosen, and hands the final choice back to the caller. A caller launches it with
 * start() and passes its current selection. initData builds the title bar and both adapters before
 * requesting the region list, because the response is written into cityAdapter. Taps in either
 * list go through cityAdapter.toggleSelected, and cityAdapter gets selectedAdapter as its listener
 * to link the two lists. The title bar's right button closes the screen with RESULT_CITY_SELECTED
 * and puts the selected list under EXTRA_SELECT_CITY.
 */
package com.beldador.nothing.version2.marketing.blogger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.BloggerRegionResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.marketing.blogger.filter.BrandChildAdapter;
import com.beldador.nothing.version2.marketing.blogger.filter.CityListAdapter;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,RecyclerItemClickListener.OnItemClickListener{

    /**
     * Result extra key. ScreenBloggerActivity.onActivityResult reads the chosen cities back under
     * this key.
     */
    public static final String EXTRA_SELECT_CITY="intent_select_city";
    private static final String TAG = "CityListActivity";
    private static final String EXTRA_CITY="intent_city";
    /**
     * Extra key for the incoming selection. start() writes it and initAdapters reads it.
     */
    private static final String EXTRA_SELECTED_CITY="intent_selected_city";
    private TitleBar titleBar;

    private PinnedSectionListView cityListView;
    private CityListAdapter cityAdapter;

    private RecyclerView selectedListView;
    private BrandChildAdapter selectedAdapter;


    /**
     * start() passes this request code, and ScreenBloggerActivity checks it together with
     * RESULT_CITY_SELECTED before it accepts a result.
     */
    public static final int REQUEST_SELECT_CITY=888;
    public static final int RESULT_CITY_SELECTED=999;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_city_list);
    }

    @Override
    public void initViews() {
        cityListView= (PinnedSectionListView) findViewById(R.id.city_list);
        selectedListView= (RecyclerView) findViewById(R.id.selected_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapters must exist before loadCities runs, because its onSuccess calls
        // cityAdapter.setProvinces.
        initTitleBar();
        initAdapters();
        // The indicator stays up until the request ends. Both onSuccess and onFailure hide it.
        loadingHelper.show();
        loadCities();
    }

    private void initTitleBar() {
        titleBar=new TitleBar(this,R.id.city_list_title_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("选择城市");
        titleBar.getRightView().setText("确定");
    }

    private void initAdapters() {
        cityAdapter=new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);
        // disable the shadow
        cityListView.setShadowVisible(false);
        // The caller's selection is given to both adapters, so the strip starts out showing what
        // was already chosen. It is null if no list was put in the intent.
        List<Child> selectedList= (List<Child>) getIntent().getSerializableExtra(EXTRA_SELECTED_CITY);
        cityAdapter.setSelectedList(selectedList);
        selectedAdapter=new BrandChildAdapter(this,selectedListView);
        selectedListView.setAdapter(selectedAdapter);
        selectedListView.setNestedScrollingEnabled(false);
        // Routes taps on the selected strip to onItemClick(RecyclerView, ...) of this activity.
        RecyclerItemClickListener itemClickListener=new RecyclerItemClickListener(selectedListView,this,this,null);
        selectedListView.addOnItemTouchListener(itemClickListener);
        selectedAdapter.setItems(selectedList);


        // link the two listview
        cityAdapter.setListener(selectedAdapter);
        cityListView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        titleBar.getRightView().setOnClickListener(this);
    }

    public static void start(Activity activity, ArrayList<Child>selectedCities){
        Intent intent=new Intent();
        intent.setClass(activity,CityListActivity.class);
        intent.putExtra(EXTRA_SELECTED_CITY, selectedCities);
        // The activity is started for a result, so the caller receives the selection in
        // onActivityResult under REQUEST_SELECT_CITY.
        activity.startActivityForResult(intent,REQUEST_SELECT_CITY);
    }

    @Override
    public void onClick(View v) {
        // Only the right title-bar part is handled. An empty or null selection shows a toast and
        // keeps the screen open instead of returning nothing.
        if(v.getId()==R.id.action_bar_right_part){
            // current selected city list
            ArrayList<Child>selectedCities= (ArrayList<Child>) cityAdapter.getSelectedList();
            if(selectedCities==null||selectedCities.size()<=0){
                ToastUtils.showMessage("请先选择筛选地区");
                return;
            }
            Intent intent=new Intent();
            intent.putExtra(EXTRA_SELECT_CITY,selectedCities);
            setResult(RESULT_CITY_SELECTED,intent);
            finish();
        }
    }

    private void loadCities(){
        RequestBaseDTO requestBaseDTO=new RequestBaseDTO();
        // Sends an empty base request. On either outcome the loading indicator shown in initData
        // is hidden.
        HttpHelper.request(this, ServerConfig.moreRegionUrl, requestBaseDTO, new HttpHelper.ResponseHandler<BloggerRegionResponseDTO>(){
            @Override
            public void onFailure() {
                super.onFailure();
                loadingHelper.hide();
            }

            @Override
            public void onSuccess(BloggerRegionResponseDTO responseDTO) {
                super.onSuccess(responseDTO);
                // Sorts the response list in place by the natural order of its elements before the
                // adapter builds its sections from it.
                Collections.sort(responseDTO.getList());
                cityAdapter.setProvinces(responseDTO.getList());
                loadingHelper.hide();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, RecyclerView.ViewHolder viewHolder) {
        // The position indexes the selected strip, not the city list. Tapping a chosen city there
        // toggles it off in cityAdapter, which links it to the strip.
        Child item=selectedAdapter.getItem(position);
        cityAdapter.toggleSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // View type 0 marks a section header row. Taps on it are ignored, and only city rows map
        // to a Child through getChild.
        if(cityAdapter.getItemViewType(position)==0){
            // head
            return;
        }else{
            Child item=cityAdapter.getChild(position);
            cityAdapter.toggleSelected(item);
        }
    }
}
