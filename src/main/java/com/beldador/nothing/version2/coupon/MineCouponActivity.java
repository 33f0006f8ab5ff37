/*
 * Lists the user's coupons so one can be picked and its id returned to the caller as an activity
 * result. Callers use start with an optional coupon list; if that list is null or empty the
 * activity fetches the user's coupons from the server instead. The adapter runs in use mode, so
 * unreceived coupons show the use label, and tapping a coupon's button finishes with RESULT_OK and
 * that coupon's id under EXTRA_COUPON_ID.
 */
package com.beldador.nothing.version2.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.CouponBean;
import com.taltato.common.module.request.MineCouponListRequestDTO;
import com.taltato.common.module.response.MineCouponListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MineCouponActivity extends BaseActivity implements CouponAdapter.CouponClickListener {
    public final static String EXTRA_COUPON_LIST = "INTENT_COUPON_LIST";//需要选中的优惠券
    public final static String EXTRA_COUPON_ID = "INTENT_COUPON_ID";//需要返回的优惠券id

    private RecyclerView couponList;
    private TitleBar titleBar;
    private CompositeDisposable disposables;

    private CouponAdapter couponAdapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mine_coupon);
    }

    @Override
    public void initViews() {
        couponList = (RecyclerView) findViewById(R.id.mine_coupon_list);

        titleBar = new TitleBar(this, R.id.activity_mine_coupon_title_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("优惠券");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecyclerView();

        // Coupons passed in by the caller take precedence; only a null or empty list triggers the
        // server request.
        ArrayList<CouponBean> list = getIntent().getParcelableArrayListExtra(EXTRA_COUPON_LIST);
        if (null != list && list.size() > 0) {
            couponAdapter.setItems(list);
        } else {
            requestCouponList();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);

        couponList.setLayoutManager(manager);

        couponAdapter = new CouponAdapter(this, false);
        couponList.setAdapter(couponAdapter);

        // Offsets are 20dp above the first item and 10dp below every item.
        couponList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtils.dpToPx(20.0f);
                }

                outRect.bottom = DisplayUtils.dpToPx(10.0f);

            }
        });

        // Created before any request is made, since requestCouponList's onSubscribe adds to it.
        disposables = new CompositeDisposable();
    }

    /**
     * 请求优惠券列表
     */
    private void requestCouponList() {
        MineCouponListRequestDTO requestDTO = new MineCouponListRequestDTO();
        // Asks for the list filtered by a user status of 1.
        requestDTO.setUserStatus(1);

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().findUserCouponList(requestDTO), new HttpUtilsBackup.ResponseCallback<MineCouponListResponseDTO>() {
            @Override
            public void onSuccess(MineCouponListResponseDTO data) {
                // Replaces whatever items the adapter held with the server's list.
                couponAdapter.setItems(data.getList());
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                ToastUtils.showMessage(errMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * couponAdapter is created in initData, so this must run after initData or it dereferences
     * null.
     */
    @Override
    public void initListeners() {
        couponAdapter.setListener(this);
    }

    @Override
    public void onCouponClick(String couponId, String couponPubId, int position) {
        // Only the couponId goes back; the couponPubId and position are not used.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_COUPON_ID, couponId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 跳转方法
     *
     * @param from        上层 Activity
     * @param couponList  优惠券列表
     * @param requestCode 请求码
     */
    public static void start(Activity from, ArrayList<CouponBean> couponList, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(from, MineCouponActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_COUPON_LIST, couponList);
        from.startActivityForResult(intent, requestCode);
    }
}
