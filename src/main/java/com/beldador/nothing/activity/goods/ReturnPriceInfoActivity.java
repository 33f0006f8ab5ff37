/*
 * Shows the return records of one order in a list and sets the bottom buttons from the status of
 * the first record. initView reads the order id, express id, return state and price from the
 * intent. It also packs them into an OrderDetailBean that can be handed to
 * RequestReturnGoodsActivity. initData builds the adapter and calls loadReturnList, whose success
 * fills the list and calls updateViewsByState. The buttons open the refund policy page, open
 * AddReturnGoodsInfoActivity for a result that triggers a reload, or start a new return request
 * and close this screen.
 */
package com.beldador.nothing.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.adapter.ReturnPriceAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.FindReturnListRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindReturnListResponseDTO;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.version2.order.OrderDetailBean;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class ReturnPriceInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Extra keys are private, so callers must go through start or startForResult to pass the order
     * data.
     */
    private static final String EXTRA_ORDER_ID = "INTENT_ORDER_ID";
    private static final String EXTRA_RETURN_STATE = "INTENT_RETURN_STATE";
    private static final String EXTRA_EXPRESS_ID = "INTENT_EXPRESS_ID";
    private static final String EXTRA_ORDER_PRICE = "INTENT_ORDER_PRICE";

    ListView listView;
    ReturnPriceAdapter adapter;
    Button returnGoodsButton;

    private Button checkInfoButton;
    private View headerView;
    private View bottomLayout;
    private Button applyReturnButton;

    private io.reactivex.disposables.CompositeDisposable disposables;
    private ProgressDialogHelper loadingDialog4;
    String orderId;
    private String expressId;
    private String returnState;
    private TitleBar actionBar;
    private OrderDetailBean orderDetail;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_return_price_info);
        listView = (ListView) findViewById(R.id.xlv_list);
        // Inflated without a parent and added as a list header above the return records.
        headerView = LayoutInflater.from(this).inflate(R.layout.order_with_title,null);
        bottomLayout = findViewById(R.id.bottom_layout);
        returnGoodsButton = (Button) findViewById(R.id.btn_return_goods);
        checkInfoButton = (Button) findViewById(R.id.btn_check_info);
        listView.addHeaderView(headerView);
        // The bottom bar stays hidden until the record list loads successfully.
        bottomLayout.setVisibility(View.GONE);
        applyReturnButton = (Button) findViewById(R.id.btn_apply_return);

        // The express id is stored in the remark, which RequestReturnGoodsActivity checks to
        // choose between the refund-only and return-plus-refund reasons; createTime carries the
        // return state.
        orderDetail = new OrderDetailBean();

        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        expressId = getIntent().getStringExtra(EXTRA_EXPRESS_ID);
        returnState = getIntent().getStringExtra(EXTRA_RETURN_STATE);
        orderDetail.setOrderNo(orderId);
        // Falls back to 0 when launched through start, which puts no price extra.
        orderDetail.setTerminalMoney(getIntent().getDoubleExtra(EXTRA_ORDER_PRICE, 0));
        orderDetail.setRemark(expressId);
        orderDetail.setCreateTime(returnState);

        // Without an order id no records can be queried, so it shows an error toast and closes.
        if(StringUtils.isEmpty(orderId)){
            ToastUtils.showMessage("参数错误");
            finish();
        }
    }

    public static void start(Activity activity,String orderId,String returnState,String expressId){
        Intent intent = new Intent();
        intent.setClass(activity, ReturnPriceInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_RETURN_STATE, returnState);
        intent.putExtra(EXTRA_EXPRESS_ID, expressId);
        activity.startActivity(intent);
    }

    /**
     * Unlike start, this also passes the order price and uses request code 123.
     */
    public static void startForResult(Activity activity,String orderId,String returnState,String expressId,double orderPrice){
        Intent intent = new Intent();
        intent.setClass(activity, ReturnPriceInfoActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_RETURN_STATE, returnState);
        intent.putExtra(EXTRA_EXPRESS_ID, expressId);
        intent.putExtra(EXTRA_ORDER_PRICE, orderPrice);
        activity.startActivityForResult(intent,123);
    }

    @Override
    protected void initData() {
        actionBar = new TitleBar(this, R.id.action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        adapter = new ReturnPriceAdapter(this);
        listView.setAdapter(adapter);

        loadingDialog4 = new ProgressDialogHelper(this);

        bindClickListeners();

        loadReturnList();


    }

    private void bindClickListeners() {
        checkInfoButton.setOnClickListener(this);
        returnGoodsButton.setOnClickListener(this);
        applyReturnButton.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog and then queries the records for orderId. The success callback and
     * the failure callback both dismiss the dialog.
     */
    private void loadReturnList() {

        loadingDialog4.showDialog();
        FindReturnListRequestDTO requestDTO = new FindReturnListRequestDTO();
        requestDTO.setOrderId(orderId);
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().findReturnList(requestDTO), new HttpUtilsBackup.ResponseCallback<FindReturnListResponseDTO>() {
            @Override
            public void onSuccess(FindReturnListResponseDTO responseDTO) {
                loadingDialog4.dismissDialog();
                // The items are cleared before adding, so each load replaces the list instead of
                // appending to it.
                adapter.getItems().clear();
                if (responseDTO != null && responseDTO.list != null)
                    adapter.getItems().addAll(responseDTO.list);
                adapter.notifyDataSetChanged();

                // The bar is shown on any success, even an empty list; in that case
                // updateViewsByState is skipped and the buttons keep their current visibility.
                bottomLayout.setVisibility(View.VISIBLE);

                // Only the first record's status drives the buttons.
                if (responseDTO != null && responseDTO.getList() != null && responseDTO.getList().size() > 0)
                    updateViewsByState(responseDTO.getList().get(0).getReturnStatus());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.showMessage(errorMsg);
                loadingDialog4.dismissDialog();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    /**
     * Result code 456 is set on every exit, including the back key and the parameter-error finish.
     */
    @Override
    public void finish() {
        setResult(456);
        super.finish();
    }

    // Shows the bottom buttons that fit the status of the latest return record
    private void updateViewsByState(int returnStatus) {
        // For example, status 1 leaves only the check-info button, 2 or 3 hide apply-return and
        // let updateButtonVisibility choose between the other two, 4 or 7 leave only apply-return,
        // 5, 6, 8 or 9 hide the whole bar, and any other value leaves the buttons as they were.
        switch (returnStatus) {
            case 1:
                applyReturnButton.setVisibility(View.GONE);
                returnGoodsButton.setVisibility(View.GONE);
                checkInfoButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                updateButtonVisibility();
                applyReturnButton.setVisibility(View.GONE);
                break;
            case 3:
                updateButtonVisibility();
                applyReturnButton.setVisibility(View.GONE);
                break;
            case 4:
            case 7:
                applyReturnButton.setVisibility(View.VISIBLE);
                returnGoodsButton.setVisibility(View.GONE);
                checkInfoButton.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
            case 8:
            case 9:
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The return-goods button appears only when an express id exists and the return state is
     * empty. For example, expressId "E1" with returnState null shows return-goods; any non-empty
     * returnState shows check-info instead.
     */
    private void updateButtonVisibility(){
        if(!StringUtils.isEmpty(expressId) && StringUtils.isEmpty(returnState)){
            checkInfoButton.setVisibility(View.GONE);
            returnGoodsButton.setVisibility(View.VISIBLE);
        }else{
            checkInfoButton.setVisibility(View.VISIBLE);
            returnGoodsButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the return-goods form switches to check-info and reruns
        // initData. That rebuilds the adapter, disposables and loading dialog and reloads the
        // list, whose status may then reset these buttons.
        if (IntentKeys.defaultTabIndex == requestCode
                && Activity.RESULT_OK == resultCode) {
            checkInfoButton.setVisibility(View.VISIBLE);
            returnGoodsButton.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null)
            disposables.dispose();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_check_info:
                StartActivityUtil.openWebView(activity, ServerConfig.refundPolicyUrl);
                break;

            case R.id.btn_return_goods:
                // The form receives the order id under KEY_ORDER_ID and is started with the same
                // request code that onActivityResult checks.
                Intent intent = new Intent(activity,AddReturnGoodsInfoActivity.class);
                intent.putExtra(IntentKeys.KEY_ORDER_ID, orderId);
                startActivityForResult(intent, IntentKeys.defaultTabIndex);
                break;

            case R.id.btn_apply_return:
                // Starts a new request with the packed order details and closes this screen, which
                // through the overridden finish hands result 456 back to this screen's caller.
                RequestReturnGoodsActivity.startForResult(this,orderDetail);
                finish();
                break;
        }
    }
}
