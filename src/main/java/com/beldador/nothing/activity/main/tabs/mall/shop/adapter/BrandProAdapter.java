/*
 * Binds products into brand rows, with a cached cover image, the name and currency-plus-price text
 * per item. A tap logs an analytics event. If the bean has a taobao code, the product opens
 * through the Alibc detail opener; otherwise it opens in the in-app product detail screen by id.
 * If the opener reports failure, the buy URL opens in a web view instead, provided it is not
 * empty.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.util.AlibcDetailOpener;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.ProBean;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class BrandProAdapter extends BaseAdapter2<ProBean, BaseAdapter2.CommonViewHolder> {

    public BrandProAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final ProBean bean, int position) {
        // Assumes every bean has a picture, since its URL is read without a check.
        holder.loadImageCached(R.id.item_brand_pro_cover, bean.getPicture().getUrl());
        holder.setText(R.id.item_brand_pro_brand_name, bean.getName());
        holder.setText(R.id.item_brand_pro_price, StringUtils.toText(bean.getCurrency()) + StringUtils.toText(bean.getPrice()));

        holder.findView(R.id.brand_pro_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  umeng统计
                        MobclickAgent.onEvent(context, "shop_collection_pro");
                        // A non-empty taobao code takes the external route; an empty one falls
                        // back to the product id.
                        if (!StringUtils.isEmpty(bean.getTaobaoCode())) {
                            openWithLogin(bean.getTaobaoCode(), bean.getBuyUrl());
                        } else {
                            ProductItemDetailActivity.start(context, bean.getId());
                        }
                    }
                });
    }

    public void openWithLogin(String taobaoCode, final String buyUrl) {
        // The context is cast to Activity here and in openWebUrl, so the adapter must be built
        // with an Activity context whenever a product has a taobao code.
        AlibcDetailOpener.openDetail((Activity) context, taobaoCode, new AlibcDetailOpener.FailureCallback() {
            @Override
            public void onFailure() {
                openWebUrl(buyUrl);
            }
        });
    }

    private void openWebUrl(String buyUrl) {
        // An empty buy URL makes the failure fallback do nothing at all.
        if (!StringUtils.isEmpty(buyUrl)) {
            StartActivityUtil.openWebView((Activity) context, buyUrl);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_brand_pro_list;
    }
}
