/*
 * Receives WeChat payment results from the Open SDK and turns them into a toast and a closed
 * activity. initView creates the API object and passes the launching intent to handleIntent, and
 * onNewIntent does the same for later intents, so the SDK calls back onReq or onResp on this
 * handler. onResp reads the cached order id; on success it asks the server to sync that order
 * through wxPaySync, and only when that call succeeds does it post a pay_success event on the
 * default EventBus before finishing.
 */
package com.beldador.nothing.wxapi;

import android.content.Intent;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.WXPayResultRequestDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wxpay_entry);

        // Must run before onNewIntent, which uses api without a null check; handleIntent routes
        // the intent to onReq or onResp of this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newest one.
        setIntent(intent);

        api.handleIntent(intent, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onReq(BaseReq baseReq) {
        finishAnimated(false);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        String orderId = CacheUtil.getObject(IntentKeys.KEY_ORDER_ID, String.class, true);

        // errCode 0 is the SDK's success code; the payment is reported as done only after the
        // server sync in that branch succeeds.
        switch (baseResp.errCode) {
            case 0:
            {
                if (!StringUtils.isEmpty(orderId)){
                    WXPayResultRequestDTO requestDTO = new WXPayResultRequestDTO();
                    requestDTO.setOrderId(orderId);
                    HttpUtilsBackup.request(HttpUtilsBackup.getApiService().wxPaySync(requestDTO), new HttpUtilsBackup.ResponseCallback<Object>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.showMessage("支付成功");
                            DataEvent dataEvent = new DataEvent();
                            // Listeners on the default EventBus recognise a completed payment by
                            // this type string.
                            dataEvent.type = "pay_success";
                            EventBus.getDefault().post(dataEvent);
                            finish();
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            ToastUtils.showMessage("支付失败");
                            finish();
                        }
                    });

                }

            }
            break;
            // -2 is the SDK's user-cancel code.
            case -2:
                ToastUtils.showMessage("取消支付");
                finish();
                break;
            // Any other code, for example -1, is shown as a failure.
            default:
                ToastUtils.showMessage("支付失败");
                finish();
                break;
        }
    }
}
