/*
 * Shared base for screens that show a web page and offer sharing. initView reads an optional
 * business id from the launching intent. The two share methods build a SharePopup anchored on the
 * given view, tag it with that id when present and with stat position 4, then show it. Both
 * dismiss listeners hide the view registered through setOverlayView, so a subclass must register
 * that view before a share popup can be dismissed.
 */
package com.beldador.nothing.activity.webview;

import android.content.Intent;
import android.view.View;

import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.view.SharePopup;
import com.taltato.common.util.StringUtils;

public class BaseWebviewActivity extends BaseActivity {
    /**
     * One instance is reused across calls to showShareDialogWithText, so each call overwrites the
     * previous title, text and url.
     */
    ShareBean shareBean = new ShareBean();
    public static final String businessIdKey = "business_id";
    protected String businessId;
    String picUrl;
    protected SharePopup shareDialog;
    View overlayView;

    /**
     * Script a subclass can run once a page has loaded: it passes the src of the page's first img
     * element to the JavaScript interface registered under the name android.
     */
    protected String picUrlScript = " void ( window.android.setPicurl(document.body.getElementsByTagName('img')[0].src))";

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (!StringUtils.isEmpty(intent.getStringExtra(businessIdKey))) {
            businessId = intent.getStringExtra(businessIdKey);
        }
    }

    protected void setOverlayView(View overlayView) {
        this.overlayView = overlayView;
    }

    protected void showShareDialog(View userView, ShareBean shareBean) {
        shareDialog = new SharePopup(activity, userView, shareBean, true, new SharePopup.DismissListener() {

            @Override
            public void onDismissed() {
                overlayView.setVisibility(View.GONE);
            }
        });
        // An empty or missing id leaves the popup's stat key unset.
        if (!StringUtils.isEmpty(businessId)) {
            shareDialog.setStatKey(businessId);
        }
        shareDialog.setStatPosition(4);
        shareDialog.showPopup();
    }

    protected void showShareDialogWithText(View userView, final String url, final String title) {
        shareBean.setContext(url);
        shareBean.setTitle(title);
        shareBean.setUrl(url);
        shareDialog = new SharePopup(activity, userView, shareBean, true, new SharePopup.DismissListener() {

            @Override
            public void onDismissed() {
                overlayView.setVisibility(View.GONE);
            }
        });
        if (!StringUtils.isEmpty(businessId)) {
            shareDialog.setStatKey(businessId);
        }
        shareDialog.setStatPosition(4);
        shareDialog.showPopup();
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
