/*
 * Shows the withdrawal account, the withdrawable amount and the minimum, then sends the whole
 * remaining amount as one transfer request. The caller opens it through start, which packs the
 * extras and asks for a result. initViews must run before initData, because initData writes into
 * the views it finds. A tap checks the amount against the minimum before calling transfer, and
 * only a successful transfer sets the result code and closes the screen.
 */
package com.beldador.nothing.version2.wallet.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.WithDrawRequestDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 提现: shows the Alipay account and the withdrawable amount, and transfers the whole remaining
 * amount to that account. A successful transfer answers the wallet screen with its reload code.
 */
public class WithDrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra keys are private, so start is the only way to fill them.
     */
    private static final String EXTRA_ALIPAY_NICK_NAME = "INTENT_ALIPAY_NICK_NAME";
    private static final String EXTRA_REMAIN_AMOUNT = "INTENT_REMAIN_AMOUNT";
    private static final String EXTRA_MIN_MONEY = "INTENT_MIN_MONEY";
    private static final String EXTRA_USER_ID = "INTENT_USER_ID";

    /**
     * IncomeActivity reloads its summary and list on this request and result pair.
     */
    private static final int REQUEST_CODE_WITHDRAW = 654;
    /**
     * Set only on a successful transfer; any other way out of the screen leaves the result
     * untouched.
     */
    private static final int RESULT_CODE_WITHDRAW = 987;

    private TextView accountView;
    private TextView amountView;
    private TextView minMoneyView;
    private Button withdrawButton;

    /**
     * Both amounts default to 0 when the extra is missing, and with a minimum of 0 any amount
     * passes the check in onClick.
     */
    private double remainAmount;
    private double minMoney;
    private String userId;

    public static void start(Activity activity, String alipayNickName, double remainAmount, double minMoney, String userId) {
        Intent intent = new Intent(activity, WithDrawActivity.class);
        intent.putExtra(EXTRA_ALIPAY_NICK_NAME, alipayNickName);
        intent.putExtra(EXTRA_REMAIN_AMOUNT, remainAmount);
        intent.putExtra(EXTRA_MIN_MONEY, minMoney);
        intent.putExtra(EXTRA_USER_ID, userId);
        // Opened for a result, so the caller sees RESULT_CODE_WITHDRAW in its result callback.
        activity.startActivityForResult(intent, REQUEST_CODE_WITHDRAW);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public void initViews() {
        accountView = (TextView) findViewById(R.id.withdraw_account);
        amountView = (TextView) findViewById(R.id.withdraw_amount);
        minMoneyView = (TextView) findViewById(R.id.withdraw_min_money);
        withdrawButton = (Button) findViewById(R.id.withdraw_confirm_bt);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TitleBar titleBar = new TitleBar(this, R.id.withdraw_title_bar);
        titleBar.init();
        titleBar.getTitleView().setText("提现");

        remainAmount = getIntent().getDoubleExtra(EXTRA_REMAIN_AMOUNT, 0);
        minMoney = getIntent().getDoubleExtra(EXTRA_MIN_MONEY, 0);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);

        accountView.setText(getIntent().getStringExtra(EXTRA_ALIPAY_NICK_NAME));
        // Shows the same formatted text that transfer later sends as the amount.
        amountView.setText(StringUtils.formatMoney(remainAmount));
        minMoneyView.setText("最低提现金额" + StringUtils.formatMoney(minMoney) + "元");
    }

    @Override
    public void initListeners() {
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.withdraw_confirm_bt) {
            // For example, 5.00 available against a 10.00 minimum shows the shortfall message and
            // sends nothing; equal amounts pass.
            if (remainAmount < minMoney) {
                ToastUtils.showMessage("可提现金额不足" + StringUtils.formatMoney(minMoney) + "元");
                return;
            }
            transfer();
        }
    }

    /**
     * 提现转账
     */
    private void transfer() {
        WithDrawRequestDTO requestDTO = new WithDrawRequestDTO();
        // The amount goes out as the formatted string, not the raw double.
        requestDTO.setRemainAmount(StringUtils.formatMoney(remainAmount));
        requestDTO.setUserId(userId);
        // Disabled while the request is pending, so a second tap cannot send a second transfer; it
        // is re-enabled only on failure.
        withdrawButton.setEnabled(false);
        loadingHelper.show();
        HttpUtils.request(HttpUtils.getApiService().transferWithdraw(requestDTO), new HttpUtils.ResponseCallback<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(String result) {
                loadingHelper.dismiss();
                ToastUtils.showMessage("提现成功");
                // The result is set before finish so the caller receives it.
                setResult(RESULT_CODE_WITHDRAW);
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                loadingHelper.dismiss();
                withdrawButton.setEnabled(true);
                ToastUtils.showMessage(msg);
            }
        });
    }
}
