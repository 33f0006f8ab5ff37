/*
 * Lets the user pick a nearby place and save it as their location. initData builds the title bar
 * and the list, then asks for location permissions. A grant starts Tencent location updates, and
 * the first callback stops them. A successful fix stores latitude and longitude and loads the
 * first page of nearby sites. Pressing search on the keyboard reloads with the typed keyword.
 * Reaching the end of the list appends further pages, using the shared startRow offset. Tapping a
 * row posts it through saveSite; on success the activity returns RESULT_OK and closes.
 */
package com.beldador.nothing.version2.near.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.LocationBean;
import com.taltato.common.module.request.NearLocationRequestDTO;
import com.taltato.common.module.response.NearLocationResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Description : 切换位置
 */
public class SwitchLocationActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener, RecyclerItemClickListener.OnItemClickListener, PermissionHelper.PermissionCallback, TencentLocationListener {
    private static final String TAG = "SwitchLocationActivity";

    public static final String INTENT_RESTORE_KEY = "intent_restore";

    private static final int REQUEST_CODE_SWITCH = 0x229;
    /**
     * The only request code checked in onPermissionGranted; a grant for it is what starts location
     * updates.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x156;

    private TitleBar titleBar;
    private EditText searchEdit;
    private EmptyRecyclerView listView;
    private TextView emptyView;

    /**
     * locationAdapter holds and binds the rows. adapter wraps it with the load-more behaviour that
     * calls onLoadMore and is the adapter set on the RecyclerView. Data is set through adapter,
     * while clicks read items back from locationAdapter.
     */
    private NearLocationAdapter locationAdapter;
    private LoadMoreAdapter adapter;

    private PermissionHelper permissionHelper;

    /**
     * Row offset sent with the next page request. A refresh resets it to 0 and then sets it to the
     * returned page size; each appended page adds its page size. For example, a refresh returning
     * pageSize 20 gives 20; the next load sends 20 and returns 20, giving 40.
     */
    private int startRow;

    /**
     * Coordinates from the last successful fix. Both stay 0.0 until onLocationChanged succeeds, so
     * a search before then sends 0,0.
     */
    private double latitude;
    private double longitude;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_switch_location);
    }

    @Override
    public void initViews() {
        searchEdit = findViewById(R.id.activity_switch_location_search);
        listView = findViewById(R.id.activity_switch_location_list_view);
        emptyView = findViewById(R.id.activity_switch_location_empty_view);
    }

    /**
     * The list and adapter are set up before the permission request, because a grant leads to a
     * load whose success calls adapter.setData.
     */
    @Override
    public void initData(Bundle bundle) {
        initTitleBar();
        initList();

        requestPermission();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_switch_location_title_bar);
        titleBar.getContainerView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("切换位置");
        titleBar.build();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setEmptyView(emptyView, 1);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 1dp top offset, so gaps appear only between
                // rows.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DisplayUtils.dpToPx(1.0F);
                }
            }
        });

        locationAdapter = new NearLocationAdapter(this);
        // LoadMoreAdapter receives this activity as its LoadMoreListener, so reaching the end
        // calls onLoadMore.
        adapter = new LoadMoreAdapter(locationAdapter, this);
        adapter.attachRecyclerView(listView, this);
        listView.setAdapter(adapter);
    }

    private void requestPermission() {
        permissionHelper = new PermissionHelper(this, this);
        permissionHelper.requestPermissions(REQUEST_CODE_PERMISSION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Updates are removed in the first onLocationChanged callback, whatever its result, so only
     * one fix is used per request.
     */
    private void requestLocation() {
        TencentLocationRequest locationRequest = TencentLocationRequest.create();
        //ms单位
        locationRequest.setInterval(10);
        locationRequest.setAllowCache(true);
        locationRequest.setAllowGPS(true);
        //定位级别
        locationRequest.setRequestLevel(0);

        TencentLocationManager.getInstance(this).requestLocationUpdates(locationRequest, this);


    }

    /**
     * Permission results are handed to permissionHelper, which reports a grant through
     * onPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * loadingType is "REFRESH" or "LOADING", and name is the search keyword taken from the text
     * field. Any other type sends the current startRow, and its success only updates hasMore.
     */
    private void loadNearby(final String loadingType, String name) {
        NearLocationRequestDTO requestDTO = new NearLocationRequestDTO();
        requestDTO.setLatitude(latitude);
        requestDTO.setLongitude(longitude);
        requestDTO.setKeyword(name);

        if (loadingType.equals("REFRESH")) {
            //刷新的话startRow设为0
            startRow = 0;
            // Only a refresh shows the loading indicator. The REFRESH success branch or onFailure
            // hides it.
            loadingHelper.show();
        }
        requestDTO.setStartRow(startRow);

        HttpUtils.request(HttpUtils.getApiService().getSiteList(requestDTO), new HttpUtils.ResponseCallback<NearLocationResponseDTO>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(NearLocationResponseDTO responseDTO) {
                //是否还有下一页
                adapter.setHasMore(responseDTO.isHasNextPage());
                listView.setStartCheck(true);
                switch (loadingType) {
                    case "REFRESH":
                        // After a refresh, the next page starts where the returned page ended.
                        startRow = responseDTO.getPageSize();

                        NearLocationResponseDTO.City city = responseDTO.getCity();
                        List<LocationBean> list = responseDTO.getList();
                        // When the response names a city, a bean with only city and province is
                        // put first, so the user can choose the whole city. If the list is null or
                        // empty, that bean becomes the only row.
                        if (city != null && !StringUtils.isEmpty(city.getCity())) {
                            LocationBean bean = new LocationBean();
                            bean.setCity(city.getCity());
                            bean.setProvince(city.getProvince());
                            if (responseDTO.getList() != null && responseDTO.getList().size() > 0) {
                                responseDTO.getList().add(0, bean);
                            } else {
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.add(bean);
                            }
                        }

                        // If there is no city and the response list is null, null is passed to
                        // setData as is.
                        adapter.setData(list);
                        loadingHelper.hide();
                        break;
                    case "LOADING":
                        startRow += responseDTO.getPageSize();

                        adapter.addData(responseDTO.getList());
                        // Only appended pages update load-more from hasNextPage. A refresh passes
                        // it through setHasMore above.
                        setLoadMoreEnabled(responseDTO.isHasNextPage());
                        break;
                }
            }

            // A failure of either type shows the server message, hides the loader and turns off
            // load-more until a later success turns it back on.
            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage(message);

                loadingHelper.hide();
                listView.setStartCheck(true);
                setLoadMoreEnabled(false);
            }

        });
    }

    /**
     * Saves the tapped bean, which may be the city-only first row. Success sets RESULT_OK with no
     * data Intent and closes the activity. Failure keeps the screen open so the user can choose
     * again.
     */
    private void submitLocation(final LocationBean bean) {
        loadingHelper.show();
        HttpUtils.request(HttpUtils.getApiService().saveSite(bean), new HttpUtils.ResponseCallback<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object obj) {
                loadingHelper.hide();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                loadingHelper.hide();
                ToastUtils.showMessage(message);
            }
        });
    }

    private void setLoadMoreEnabled(boolean enabled) {
        adapter.setLoadMoreEnabled(enabled);
    }

    @Override
    public void initListeners() {
        searchEdit.setOnEditorActionListener(editorActionListener);

        // Routes row taps to onItemClick.
        RecyclerItemClickListener clickListener = new RecyclerItemClickListener(listView, this, this, null);
        listView.addOnItemTouchListener(clickListener);
    }

    /**
     * Only the IME search action triggers a refresh, with the current text as the keyword, and
     * returning true consumes it. Other actions return false and take their default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                loadNearby("REFRESH", searchEdit.getText().toString());
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 跳转入口
     *
     * @param context
     */
    public static void start(Context context) {
        // Started this way, the RESULT_OK set after a save is not delivered to anyone.
        Intent intent = new Intent();
        intent.setClass(context, SwitchLocationActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller's onActivityResult receives RESULT_OK after a successful save, with no Intent
     * data.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SwitchLocationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Removes the location listener in case the activity is destroyed before the first fix has
     * arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopLocation();
    }

    /**
     * Reads the text field at the moment of the call, so an edited but unsubmitted keyword is sent
     * together with the offset from the earlier search.
     */
    @Override
    public void onLoadMore() {
        loadNearby("LOADING", searchEdit.getText().toString());
    }

    @Override
    public void onItemClick(RecyclerView parentView, View v, int position, RecyclerView.ViewHolder holder) {
        submitLocation(locationAdapter.getItem(position));
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            requestLocation();
        }
    }

    /**
     * On success, the coordinates are stored and the list is refreshed. On error, a toast is shown
     * and the list stays as it was. Updates stop in both cases.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            latitude = tencentLocation.getLatitude();
            longitude = tencentLocation.getLongitude();

            loadNearby("REFRESH", searchEdit.getText().toString());
        } else {
            ToastUtils.showMessage("定位失败, 请检查网络状况!");
        }

        stopLocation();
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    private void stopLocation() {
        TencentLocationManager.getInstance(this).removeUpdates(this);
    }

}
