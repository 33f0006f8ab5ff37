/*
 * Lets the user pick an express company and type a tracking number, then saves both as return
 * logistics for the order whose id arrives in the intent. `initView` binds views and reads the
 * order id, closing the screen if it is empty. `initData` shows a progress dialog and loads the
 * company list into `companyResponse`. The picker is built from that list on the first tap, and
 * `selectedIndex`, kept in step with the wheel, is what `submitReturnLogistics` sends. Every
 * request's `Disposable` is collected in `disposables`, which `onDestroy` disposes.
 */
package com.beldador.nothing.activity.goods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.SaveReturnLogisticsByOrderRequestDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.widget.OnWheelChangedListener;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.WheelPickerDialog;
import com.beldador.nothing.widget.WheelView;
import com.taltato.common.module.request.FindExpressCompanyRequestDTO;
import com.taltato.common.module.response.FindExpressCompanyResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AddReturnGoodsInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    public LinearLayout chooseCompanyLayout;
    public TextView companyName;
    public EditText orderNumberInput;
    public Button submitButton;

    /**
     * Stays null until the company row is tapped after the list has loaded;
     * `submitReturnLogistics` uses its existence as the sign that a company was chosen.
     */
    WheelPickerDialog companyPicker = null;
    /**
     * Index into `companyResponse.list`; starts at 0, so the first company is the default choice.
     */
    int selectedIndex = 0;

    String orderId;

    private ProgressDialogHelper loadingDialog2;
    private FindExpressCompanyResponseDTO companyResponse;
    private CompositeDisposable disposables;
    private TitleBar titleBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_return_goods_info);
        chooseCompanyLayout = (LinearLayout) findViewById(R.id.ll_choose_company);
        companyName = (TextView) findViewById(R.id.tv_company_name);
        orderNumberInput = (EditText) findViewById(R.id.et_order_number);
        submitButton = (Button) findViewById(R.id.btn_sumbit);

        chooseCompanyLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        disposables = new CompositeDisposable();
        orderId = getIntent().getStringExtra(IntentKeys.KEY_ORDER_ID);
        // Without an order id there is nothing to save against, so the screen closes.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.showMessage("参数错误");
            finish();
        }
    }

    @Override
    protected void initData() {
        titleBar = new TitleBar(this, R.id.action_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        loadingDialog2 = new ProgressDialogHelper(this);
        // Both callbacks dismiss this dialog. On failure `companyResponse` stays null, so taps on
        // the company row do nothing.
        loadingDialog2.showDialog();
        FindExpressCompanyRequestDTO requestDTO = new FindExpressCompanyRequestDTO();
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().findExpressCompanyList(requestDTO), new HttpUtilsBackup.ResponseCallback<FindExpressCompanyResponseDTO>() {
            @Override
            public void onSuccess(FindExpressCompanyResponseDTO o) {
                loadingDialog2.dismissDialog();
                companyResponse = o;
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showMessage(msg);
                loadingDialog2.dismissDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Collected so `onDestroy` can cancel a request still in flight.
                disposables.add(d);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_choose_company) {
            // Taps before the list arrives, after a failed load, or with an empty list are
            // ignored.
            if (companyResponse == null || companyResponse.list == null || companyResponse.list.size() <= 0) {
                return;
            }
            if (companyPicker == null) {
                // The listener updates the label and `selectedIndex` together, so the submitted
                // entry matches the text shown. If `get` or `toString` throws, both keep their
                // previous values.
                companyPicker = new WheelPickerDialog(activity, companyResponse.list, new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        try {
                            companyName.setText(companyResponse.list.get(newValue).toString() + "");
                            selectedIndex = newValue;
                        } catch (Exception e) {
                        }
                    }
                });
                // On the first open, the label switches to the chosen-text colour and shows entry
                // `selectedIndex`. Dismissing the wheel without moving it therefore still leaves
                // company 0 chosen.
                companyName.setTextColor(AppResources.getColor(R.color.C2));
                companyName.setText(companyResponse.list.get(selectedIndex).toString() + "");
            }
            // Reopening puts the wheel back on the last choice.
            companyPicker.setSelectedIndex(selectedIndex);
            companyPicker.show();
        } else if (v.getId() == R.id.btn_sumbit) {
            submitReturnLogistics();
        }
    }

    /**
     * 提交物流信息
     */
    private void submitReturnLogistics() {
        // A non-null picker means the label already shows a company from the first open, so this
        // checks that one was chosen.
        if (companyPicker == null) {
            ToastUtils.showMessage("请选择快递公司");
            return;
        }
        if (StringUtils.isEmpty(orderNumberInput.getText().toString())) {
            ToastUtils.showMessage("请填写快递订单号");
            return;
        }
        // The same dialog is shown again; both callbacks below dismiss it.
        loadingDialog2.showDialog();
        SaveReturnLogisticsByOrderRequestDTO requestDTO = new SaveReturnLogisticsByOrderRequestDTO();
        requestDTO.setOrderId(orderId);
        requestDTO.setLogisticsNo(orderNumberInput.getText().toString());
        // Code and name come from the same list entry that the label shows.
        requestDTO.setLogisticsCode(companyResponse.list.get(selectedIndex).code);
        requestDTO.setLogisticsName(companyResponse.list.get(selectedIndex).name);
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().saveReturnLogistics(requestDTO), new HttpUtilsBackup.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                loadingDialog2.dismissDialog();
                ToastUtils.showMessage("物流信息提交成功");
                // `RESULT_OK` with no data tells the caller only that the save succeeded.
                setResult(RESULT_OK, null);
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showMessage(msg);
                loadingDialog2.dismissDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending list or save request, so their callbacks do not touch a destroyed
        // screen.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
