/*
 * Shows the tracking record of one shipment. start puts the shipment id into the intent, and
 * initData reads it, shows a loading indicator and sends one request. On success, the header row
 * above the list gets the carrier name and the tracking number, and the adapter gets the entries.
 * On failure, only the indicator is hidden. initData uses the list view found in initViews, so
 * initViews must run first.
 */
package com.beldador.nothing.version2.order.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.ExpressionInfoRequestDTO;
import com.taltato.common.module.response.ExpressionInfoResponseDTO;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 物流详情页面
 */
public class LogisticsDetailActivity extends BaseActivity {

    /**
     * The intent key written by start and read back in initData.
     */
    private final static String EXTRA_EXPRESSION_ID = "INTENT_EXPRESSION_ID";

    private ListView listView;
    private View headView;
    private TextView companyNameText, expressionIdText;
    private TitleBar titleBar;
    private LogisticsAdapter adapter;
    private CompositeDisposable disposables;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_logistics);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.logistics_list);
        headView = LayoutInflater.from(this).inflate(R.layout.logistics_head_view, null);
        // The header is added here, before initData sets the adapter, because older ListView
        // versions reject headers added after an adapter is set.
        listView.addHeaderView(headView);
        companyNameText = (TextView) headView.findViewById(R.id.expression_company_name);
        expressionIdText = (TextView) headView.findViewById(R.id.expression_id);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = new TitleBar(this, R.id.expression_title_bar);
        titleBar.getRootView().setVisibility(View.VISIBLE);
        adapter = new LogisticsAdapter(this);
        listView.setAdapter(adapter);
        disposables = new CompositeDisposable();
        // Null if the activity was opened without this extra; the value is passed to the request
        // unchanged.
        String expressionId = getIntent().getStringExtra(EXTRA_EXPRESSION_ID);
        // Shown before the request is sent, and hidden again in both the success and the failure
        // callback.
        loadingHelper.show();
        requestExpressionInfo(expressionId);
    }

    private void requestExpressionInfo(String expressionId) {
        ExpressionInfoRequestDTO requestDTO = new ExpressionInfoRequestDTO();
        requestDTO.setExpressionId(expressionId);
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().findExpressInfo(requestDTO),
                new HttpUtilsBackup.ResponseCallback<ExpressionInfoResponseDTO>() {
                    @Override
                    public void onSuccess(ExpressionInfoResponseDTO result) {
                        loadingHelper.hide();
                        // Fixed labels are put in front of the raw values from the response.
                        companyNameText.setText("物流公司: " + result.getExpressionName());
                        expressionIdText.setText("物流单号: " + result.getExpressionNo());
                        // A null list is accepted, because the adapter counts it as zero rows.
                        adapter.setItems(result.getDetailList());
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        loadingHelper.hide();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collects each subscription so they can be disposed of together.
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void initListeners() {

    }

    /**
     * Needs the shipment id that initData reads back.
     */
    public static void start(Activity context, String expressionId) {
        Intent intent = new Intent();
        intent.setClass(context, LogisticsDetailActivity.class);
        intent.putExtra(EXTRA_EXPRESSION_ID, expressionId);
        context.startActivity(intent);
    }
}
