/*
 * Shows one income or withdrawal record as a detail page. The static start method puts the record
 * and two flags into the Intent. initData reads them back and picks one of three layouts:
 * estimated income, settled income or withdrawal. Each show method makes visible only the rows it
 * fills and writes the record's fields into them, so the record must be in the Intent before
 * either show method runs.
 */
package com.beldador.nothing.version2.wallet.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.util.StringUtils;

public class IncomeDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String ESTIMATE_BEAN_EXTRA = "INTENT_ESTIMATE_BEAN";
    public static final String ACTUAL_BEAN_EXTRA = "INTENT_ACTUAL_BEAN";
    public static final String IS_ESTIMATE_EXTRA = "INTENT_IS_ESTIMATE";
    public static final String IS_WITH_DRAW_EXTRA = "INTENT_IS_WITH_DRAW";

    private TitleBar titleBar;
    private TextView priceView;
    private TextView typeTipsView;
    private RelativeLayout detailLayout;
    private TextView titleView;
    private RelativeLayout delayTimeLayout;
    private TextView dealTimeView;
    private RelativeLayout closeTimeLayout;
    private TextView closeTimeView;
    private RelativeLayout applyTimeLayout;
    private TextView dealApplyTimeView;
    private RelativeLayout typeLayout;
    private TextView typeView;
    private RelativeLayout sourceLayout;
    private TextView sourceView;
    private RelativeLayout orderNumLayout;
    private TextView orderNumView;

    /**
     * The record being shown, read from ACTUAL_BEAN_EXTRA in initData. Both show methods
     * dereference it without a null check, so a launch without that extra fails there.
     */
    private IncomeListResponseDTO.IncomeBean incomeBean;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_income_detail);
    }

    @Override
    public void initViews() {
        priceView = (TextView) findViewById(R.id.income_detail_price);
        typeTipsView = (TextView) findViewById(R.id.income_detail_type_tips);
        dealTimeView = (TextView) findViewById(R.id.income_detail_deal_time);
        closeTimeView = (TextView) findViewById(R.id.income_detail_close_time);
        typeView = (TextView) findViewById(R.id.income_detail_type);
        orderNumView = (TextView) findViewById(R.id.income_detail_deal_order_num);

        detailLayout = (RelativeLayout) findViewById(R.id.income_detail_detail_layout);
        delayTimeLayout = (RelativeLayout) findViewById(R.id.activity_income_detail_dela_time_layout);
        closeTimeLayout = (RelativeLayout) findViewById(R.id.income_detail_close_time_layout);
        applyTimeLayout = (RelativeLayout) findViewById(R.id.activity_income_detail_apply_time_layout);
        typeLayout = (RelativeLayout) findViewById(R.id.activity_income_detail_type_layout);
        sourceLayout = (RelativeLayout) findViewById(R.id.activity_income_detail_source_layout);
        orderNumLayout = (RelativeLayout) findViewById(R.id.activity_income_detail_order_num_layout);
        titleView = (TextView) findViewById(R.id.income_detail_title);
        sourceView = (TextView) findViewById(R.id.income_detail_source);
        dealApplyTimeView = (TextView) findViewById(R.id.income_detail_deal_apply_time);
    }

    @Override
    public void initData(Bundle bundle) {
        titleBar = new TitleBar(this, R.id.income_detail_title_bar);
        titleBar.getLeftLayout().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("交易详情");

        // The record is read from this one key in every mode, estimate or actual.
        incomeBean = getIntent().getParcelableExtra(ACTUAL_BEAN_EXTRA);

        // Both flags default to false when absent, which selects the settled income layout.
        // isWithDraw is only looked at when isEstimate is false.
        boolean isEstimate = getIntent().getBooleanExtra(IS_ESTIMATE_EXTRA, false);
        boolean isWithDraw = getIntent().getBooleanExtra(IS_WITH_DRAW_EXTRA, false);

        if (isEstimate) {
            showEstimateDetail();
        } else {
            showActualDetail(isWithDraw);
        }
    }

    /**
     * Fills the estimated income layout. The price is the blogger income prefixed with "+", and
     * the time row shows createTime. The close time row is set to GONE here, while the settled
     * layout shows settlementTime in it.
     */
    private void showEstimateDetail() {
        detailLayout.setVisibility(View.VISIBLE);
        delayTimeLayout.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.VISIBLE);
        sourceLayout.setVisibility(View.VISIBLE);
        orderNumLayout.setVisibility(View.VISIBLE);

        priceView.setText("+" + StringUtils.formatMoney(incomeBean.getBloggerIncome()));

        orderNumView.setText(incomeBean.getOrderNo());

        closeTimeLayout.setVisibility(View.GONE);

        dealTimeView.setText(incomeBean.getCreateTime());
        sourceView.setText(incomeBean.getSourceName());
        typeView.setText("收入");

        // An order status of 0 switches the tip to the invalid-order text in colour C15. Any other
        // status keeps the default colour and shows the estimate tip.
        if (incomeBean.getOrderStatus() == 0) {
            typeTipsView.setText("订单失效");
            typeTipsView.setTextColor(getResources().getColor(R.color.C15));
        } else {
            typeTipsView.setText("预估收入");
        }


        titleView.setText(incomeBean.getProductName());
    }

    /**
     * With isWithDraw, the record is drawn as money going out: the order number row holds
     * getAlipayOrderId, createTime goes to the apply time row, and the trade amount is prefixed
     * with "-". Otherwise it is a settled income: product title, create and settlement times,
     * order number, and the settled profit prefixed with "+".
     */
    private void showActualDetail(boolean isWithDraw) {
        if (isWithDraw) {
            applyTimeLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
            orderNumLayout.setVisibility(View.VISIBLE);

            orderNumView.setText(incomeBean.getAlipayOrderId());
            dealApplyTimeView.setText(incomeBean.getCreateTime());
            typeView.setText("提现");
            typeTipsView.setText("提现成功");
            priceView.setText("-" + StringUtils.formatMoney(incomeBean.getTradeAmount()));
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            delayTimeLayout.setVisibility(View.VISIBLE);
            closeTimeLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
            orderNumLayout.setVisibility(View.VISIBLE);

            titleView.setText(incomeBean.getProductName());
            dealTimeView.setText(incomeBean.getCreateTime());
            closeTimeView.setText(incomeBean.getSettlementTime());
            typeView.setText("收入");
            typeTipsView.setText("实际收入");
            orderNumView.setText(incomeBean.getOrderNo());
            priceView.setText("+" + StringUtils.formatMoney(incomeBean.getBloggerSettleProfile()));
        }
    }

    @Override
    public void initListeners() {
        detailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Callers in this code pass isEstimate=false. The detail list passes (false, false), and the
     * wallet list passes (false, true) for records whose trade type is not 1.
     */
    public static void start(Activity activity, IncomeListResponseDTO.IncomeBean incomeBean,
                             boolean isEstimate, boolean isWithDraw){
        Intent intent = new Intent();
        intent.setClass(activity, IncomeDetailActivity.class);
        intent.putExtra(ACTUAL_BEAN_EXTRA, incomeBean);
        intent.putExtra(IS_ESTIMATE_EXTRA, isEstimate);
        intent.putExtra(IS_WITH_DRAW_EXTRA, isWithDraw);
        activity.startActivity(intent);
    }
}
