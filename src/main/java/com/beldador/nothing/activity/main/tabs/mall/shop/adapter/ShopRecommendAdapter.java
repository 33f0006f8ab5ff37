/*
 * Renders the shop mall's recommended feed from ShopMallListData items, choosing a row layout per
 * item: a single product, a brand block with a cover and a horizontal product strip, a product
 * layout, or a title. getItemViewType turns each item's data type into one of four view types,
 * getLayoutRes picks the layout for it, and bindItem fills product and brand rows from the beans
 * they carry. Every bound row, whatever its type, also gets a listener on the brand "more" text
 * when its layout has one, which opens the recommended brands screen.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.mall.recommend.RecommendBrandActivity;
import com.beldador.nothing.activity.main.tabs.mall.recommend.RecommendProDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.ShopMallListData;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class ShopRecommendAdapter extends BaseAdapter2<ShopMallListData, BaseAdapter2.CommonViewHolder> {

    /**
     * View type numbers differ from data item types: data type 0 maps to 1, 1 to 2, 2 to 0, and
     * anything else to 3.
     */
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_PRO_LAYOUT = 0;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_BRAND = 2;
    private boolean enabled = true;

    public ShopRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final ShopMallListData data, int position) {

        //   商城首页推荐品牌专区
        int itemType = getItemViewType(position);
        // The check is against the view type: TYPE_BRAND is data item type 1. An item of that
        // type without a brand bean binds nothing here.
        if (data.getBrandBean() != null && itemType == TYPE_BRAND) {

            ImageView imageView = holder.getImageView(R.id.item_recommend_brand_cover);
            int screenWidth = DisplayUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The cover's layout params must be RelativeLayout.LayoutParams; the height set in the
            // layout, together with the screen width, sizes the loaded image.
            int height = ((RelativeLayout.LayoutParams) layoutParams).height;
            holder.loadImageResized(R.id.item_recommend_brand_cover, data.getBrandBean().getPicture().getUrl(), screenWidth, height);
            // Tapping the cover logs an analytics event and opens the brand's detail screen by the
            // brand bean's id.
            holder.findView(R.id.item_recommend_brand_cover)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //  umeng统计
                            MobclickAgent.onEvent(context, "shop_collection_cover");
                            RecommendProDetailActivity.start(context, data.getBrandBean().getId());
                        }
                    });

            RecyclerView proList = (RecyclerView) holder.findView(R.id.item_recommend_brand_pro_list);
            // A fresh BrandProAdapter is created on every bind, so a recycled brand row never
            // keeps another brand's products.
            BrandProAdapter proListAdapter = new BrandProAdapter(context);
            proList.setAdapter(proListAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            proList.setLayoutManager(layoutManager);
            proListAdapter.setItems(data.getBrandBean().getProducts());
        } else if (data.getProBean() != null && itemType == TYPE_PRODUCT) {
            holder.loadImage(R.id.item_recommend_cover, data.getProBean().getPicture().getUrl());
            holder.setText(R.id.item_recommend_pro_name, data.getProBean().getName());
            holder.setText(R.id.item_recommend_pro_price, StringUtils.toText(data.getProBean().getCurrency()) +
                    StringUtils.toText(data.getProBean().getPrice()));

            holder.findView(R.id.recommend_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductItemDetailActivity.start(context, data.getProBean().getId());
                }
            });
        }
        TextView textView = (TextView) holder.findView(R.id.recommend_brand_more);
        // The null check lets rows whose layout lacks this text skip the listener.
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendBrandActivity.start(context);
                }
            });
        }
    }


    private void applyFullWidth(boolean matchParent, View view) {
        ViewGroup.LayoutParams headerLp = view.getLayoutParams();
        // The height becomes WRAP_CONTENT when matchParent is true and 0 otherwise.
        headerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        headerLp.height = matchParent ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    // Maps the data item type to the adapter view type
    @Override
    public int getItemViewType(int position) {
        // With items null or empty the default data type 0 applies, giving TYPE_PRODUCT.
        int type = 0;
        if (items != null && items.size() > 0) {
            type = items.get(position).getItemType();
        }
        // Example: the presenter tags recommended products with data type 0, which yields
        // TYPE_PRODUCT and so the item_shop_mail_recommend layout.
        if (type == 0) {
            return TYPE_PRODUCT;
        } else if (type == 1) {
            return TYPE_BRAND;
        } else if (type == 2) {
            return TYPE_PRO_LAYOUT;
        } else {
            return TYPE_TITLE;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Any view type not matched below, including TYPE_PRODUCT, uses the single-product layout.
        if (viewType == TYPE_TITLE) {
            return R.layout.item_shop_mall_recommend_title;
        } else if (viewType == TYPE_BRAND) {
            return R.layout.item_recommend_brand;
        } else if (viewType == TYPE_PRO_LAYOUT) {
            return R.layout.tab_mall_recommend_pro_layout;
        } else {
            return R.layout.item_shop_mail_recommend;
        }
    }
}
