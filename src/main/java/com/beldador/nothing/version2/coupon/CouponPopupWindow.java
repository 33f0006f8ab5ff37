/*
 * Shows a bottom popup listing coupons the user can claim, over a dimmed activity. Callers create
 * it with an Activity, fill it with showCoupons, then call show, which lowers the activity
 * window's alpha to 0.4; hide restores alpha to 1 and dismisses, and the dismiss listener routes
 * any other dismissal through hide so the window is never left dimmed. Tapping a coupon's button
 * shows a loading dialog and sends a draw request for its couponPubId; on success the item's
 * receiveFlag is set to 1 and its row is redrawn as received. Pending requests are held in a
 * CompositeDisposable that dismiss clears.
 */
package com.beldador.nothing.version2.coupon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.taltato.common.module.bean.CouponBean;
import com.taltato.common.module.request.DrawCouponRequestDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CouponPopupWindow extends PopupWindow implements View.OnClickListener, CouponAdapter.CouponClickListener {
    private Activity activity;

    private View contentView;
    private RecyclerView couponList;
    private TextView tipsText;
    private CouponAdapter adapter;
    private ProgressDialogHelper loadingDialog;
    private CompositeDisposable disposables;

    public CouponPopupWindow(Activity context) {
        super(context);

        activity = context;

        initView(context);

        initDisposable();
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_coupon_list, null);
        couponList = (RecyclerView) contentView.findViewById(R.id.window_coupon_list);
        RelativeLayout commitBtn = (RelativeLayout) contentView.findViewById(R.id.commit_btn);
        tipsText = (TextView) contentView.findViewById(R.id.window_tips);

        commitBtn.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        couponList.setLayoutManager(manager);
        couponList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only the first item gets a 10dp top offset, and every item gets 10dp below, so
                // items sit 10dp apart with 10dp above the first.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtils.dpToPx(10.0f);
                }

                outRect.bottom = DisplayUtils.dpToPx(10.0f);
            }
        });

        setAnimationStyle(R.style.MyPopupFromBelowToTop);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // Receive mode, so unreceived coupons show the claim label.
        adapter = new CouponAdapter(context, true);
        adapter.setListener(this);
        couponList.setAdapter(adapter);

        loadingDialog = new ProgressDialogHelper(context);

        // 窗体消失时恢复背景透明度
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                hide();
            }
        });
    }

    private void initDisposable() {
        disposables = new CompositeDisposable();
    }

    public void showCoupons(List<CouponBean> list, String name) {
        // A null or empty list changes nothing, leaving the previous title and items in place.
        if (null != list && list.size() > 0) {
            if (StringUtils.isEmpty(name)) {
                tipsText.setText("领取优惠券");
            } else {
                // For example, a name "Shop" with three coupons gives "Shop送了你3张优惠券".
                tipsText.setText(name + "送了你" + list.size() + "张优惠券");
            }

            adapter.setItems(list);
        }
    }

    public void show() {
        // The decor view is only used as the window token and anchor; gravity BOTTOM with zero
        // offsets pins the popup to the screen's bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 0.4f;
        activity.getWindow().setAttributes(wl);
    }

    /**
     * 隐藏窗体
     */
    public void hide() {
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 1f;
        activity.getWindow().setAttributes(wl);
        dismiss();
    }

    @Override
    public void onCouponClick(String couponId, String couponPubId, int position) {
        // The couponId is not used here; the draw request needs only the couponPubId.
        loadingDialog.showDialog();
        drawCoupon(couponPubId, position);
    }

    /**
     * 领取优惠券
     */
    private void drawCoupon(String couponPubId, final int position) {
        DrawCouponRequestDTO requestDTO = new DrawCouponRequestDTO();
        requestDTO.setCouponPubId(couponPubId);

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().receiveCoupon(requestDTO), new HttpUtilsBackup.ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismissDialog();
                // Uses the position captured at bind time, so the list must not have been replaced
                // while the request was running.
                CouponBean couponBean = adapter.getItem(position);
                couponBean.setReceiveFlag(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                loadingDialog.dismissDialog();
                // On failure the flag stays as it was, so the button remains enabled and the user
                // can try again.
                ToastUtils.showMessage(errMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets dismiss cancel a request still in flight, so
                // its callbacks do not run after the popup is gone.
                disposables.add(d);
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing cancels pending draw requests but keeps the composite usable, so requests
        // made on this instance after it is shown again run normally.
        super.dismiss();
        if (null != disposables) {
            disposables.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // The commit button only closes the popup; it sends no request.
        hide();
    }
}
