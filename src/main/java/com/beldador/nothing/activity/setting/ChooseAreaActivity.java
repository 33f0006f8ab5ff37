/*
 * Lets the user pick a province and a city on two linked wheels and returns the choice to the
 * caller. The area list does not travel in the intent: the caller must set the static classesData
 * before starting the screen, and initData takes it, clears it, and finishes at once if it or its
 * list is null. setupWheels builds the name arrays and the per-province city map, fills the
 * province wheel, and can restore positions from the pid and cid extras. Turning the province
 * wheel reloads the city wheel through updateCityWheel, and turning the city wheel refreshes the
 * chosen city through updateCitySelection. The right title button returns the province,
 * provinceId, city and city id in a bundle.
 */
package com.beldador.nothing.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.widget.OnWheelChangedListener;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.WheelView;
import com.beldador.nothing.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ChooseAreaActivity
 * @Description 选择地区
 */
public class ChooseAreaActivity extends BaseActivity implements OnWheelChangedListener {

    public static final String PROVINCE_ID = "province_id";
    public static final String CLASSES_DTO_KEY = "getClassesResponseDTO";

    public static final String PARENT_ID_KEY = "pid";//父地区ID
    public static final String CHILD_ID_KEY = "cid";//子地区ID
    public static final String SHOW_CITY_KEY = "show_city";

    /**
     * Handed over by the caller through this static field; cleared in initData after reading and
     * again in onDestroy.
     */
    public static GetClassesResponseDTO classesData;

    private TitleBar titleBar;

    // 省份
    private WheelView provinceWheel;
    // 城市
    private WheelView cityWheel;
    protected String[] provinceNames = null;
    /**
     * Maps each province name to its city names in list order, so a city wheel position is also an
     * index into that province's child list.
     */
    protected Map<String, String[]> cityNamesByProvince = new HashMap<>();
    protected Map<String, String[]> countyNamesByCity = new HashMap<>();
    protected Map<String, String> cityIdByName = new HashMap<>();
    //地区
    protected String currentCityName = "";
    protected String currentAreaName = "";
    protected String province;
    protected String city;
    protected String provinceId;
    List<ParrentClass> provinceList = new ArrayList<>();
    /**
     * Province wheel position last read by updateCityWheel; updateCitySelection uses it to find
     * the city id.
     */
    int selectedProvinceIndex = 0;

    //分割线
    ImageView imageView;
    LinearLayout layout;

    String currentCityId;

    String parentId;
    String childId;

    /**
     * False until setupWheels finishes, so onChanged ignores wheel changes made while the wheels
     * are first positioned.
     */
    boolean wheelReady = false;
    boolean showCity = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_area);
        readArguments();
        titleBar = new TitleBar(activity, R.id.activity_choose_area_action_bar);
        titleBar.getTitleView().setText("选择地区");
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getRightView().setText("完成");

        provinceWheel = (WheelView) findViewById(R.id.activity_choose_area_id_province);
        cityWheel = (WheelView) findViewById(R.id.activity_choose_area_id_city);
        imageView = (ImageView) findViewById(R.id.activity_choose_area_imageview);
        layout = (LinearLayout) findViewById(R.id.activity_choose_area_layout);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);

        cityWheel.setVisibility(showCity ? View.GONE : View.VISIBLE);

        bindWheelListeners();

    }

    private void readArguments() {

        Intent intent = getIntent();
        parentId = intent.getStringExtra(PARENT_ID_KEY);
        childId = intent.getStringExtra(CHILD_ID_KEY);
        // pid and cid are wheel positions as decimal strings, parsed with Integer.parseInt in
        // setupWheels, and a non-numeric value throws NumberFormatException; missing extras leave
        // the wheels at their defaults.
        showCity = intent.getBooleanExtra(SHOW_CITY_KEY, false);
    }

    @Override
    protected void initData() {
        try {
            provinceList = classesData.getList();
            // 数据为空时抛出异常并退出
            provinceList.size();
        } catch (Exception e) {
            finish();
            return;
        }
        // Cleared right after reading, so every later launch must supply fresh data.
        classesData = null;

        setupWheels();

        // Returns whatever the fields hold at tap time: the values from the last wheel update, or
        // the defaults set in setupWheels.
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //onResult下的intent要把数据放入bundle进行传递
                bundle.putString("province", province);
                bundle.putString(PROVINCE_ID, provinceId);
                bundle.putString("city", city);
                bundle.putString("currentcityid", currentCityId);
                intent.putExtras(bundle);

                ChooseAreaActivity.this.setResult(RESULT_OK, intent);
                ChooseAreaActivity.this.finish();
            }
        });

        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAreaActivity.this.finish();
            }
        });
    }

    /**
     * 初始化滚动选择器
     */
    private void setupWheels() {
        //获取默认值
        if (provinceList != null && !provinceList.isEmpty()) {
            // Defaults come from the first province and its first city; provinceId is first set
            // from that city's id and then replaced with the province's own id when
            // updateCityWheel runs.
            province = provinceList.get(0).getName();
            List<Child> city = provinceList.get(0).getChilds();
            if (city != null && !city.isEmpty()) {
                provinceId = city.get(0).getId();
                this.city = city.get(0).getName();
            }
        }
        if (provinceList != null) {
            provinceNames = new String[provinceList.size()];
            // 上级地区信息
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<Child> cities = provinceList.get(i).getChilds();
                String[] arrayC = new String[cities.size()];
                for (int j = 0; j < cities.size(); j++) {
                    arrayC[j] = cities.get(j).getName();
                }
                cityNamesByProvince.put(provinceList.get(i).getName(), arrayC);
            }

        }

        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(this, provinceNames));
        if (parentId != null) {
            // This position is applied before the city wheel has an adapter, and updateCityWheel
            // later resets the city wheel to 0, so cid is applied a second time after that call.
            provinceWheel.setCurrentItem(Integer.parseInt(parentId));
            if (childId != null) {
                cityWheel.setCurrentItem(Integer.parseInt(childId));
            } else {
                cityWheel.setCurrentItem(0);
            }
        }

        //设置分割线高度
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        imageView.setLayoutParams(params);

        // With pid "2" and cid "1", the province wheel sits at 2, this call loads that province's
        // cities and selects 0, and the lines below move the city wheel to 1; wheelReady is set
        // first so that move is not ignored by onChanged.
        updateCityWheel();
        wheelReady = true;
        if (parentId != null && childId != null) {
            cityWheel.setCurrentItem(Integer.parseInt(childId));
        }
    }

    /**
     * 绑定监听器
     */
    private void bindWheelListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        classesData = null;
    }

    /**
     * Updates the selected city
     */
    private void updateCitySelection() {
        // Takes the id from provinceList and the name from cityNamesByProvince by the same index,
        // so both must list the cities in the same order.
        int index = cityWheel.getCurrentItem();
        currentCityId = provinceList.get(selectedProvinceIndex).getChilds().get(index).getId();
        city = cityNamesByProvince.get(province)[index];
    }

    private void updateCityWheel() {
        try {
            // Re-reads the province, resets the city wheel to its first entry, and refreshes the
            // city fields. A NullPointerException or IndexOutOfBoundsException keeps whatever the
            // fields held before.
            selectedProvinceIndex = provinceWheel.getCurrentItem();
            provinceId = provinceList.get(selectedProvinceIndex).getId();
            province = provinceNames[selectedProvinceIndex];

            String[] cityNames = cityNamesByProvince.get(province);

            if (null == cityNames) {
                // A province with no entry in the map gets a single blank entry, so the city wheel
                // still has an adapter.
                cityNames = new String[]{""};
            }
            cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this, cityNames));

            cityWheel.setCurrentItem(0);

            // 市级联动
            updateCitySelection();

        } catch (NullPointerException | IndexOutOfBoundsException e) {

        }


    }

    // Wheel changed listener
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!wheelReady) {
            return;
        }
        // 市级联动
        if (wheel == provinceWheel) {
            updateCityWheel();

        } else if (wheel == cityWheel) {
            updateCitySelection();
        }
    }
}
