/*
 * Feeds the product list of the recommendation detail screen: a header row at position 0 holding
 * the description text, then one row per product from the adapter's items. updateData stores the
 * header text and redraws, setItems supplies the products, and getItem maps each row position back
 * to an item index. Tapping a product with a Taobao code opens it through AlibcDetailOpener and
 * falls back to a web view of its buy URL; a product without one opens the in-app product detail.
 */
package com.beldador.nothing.activity.main.tabs.mall.recommend;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.util.AlibcDetailOpener;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.RecommendProBean;
import com.taltato.common.module.response.RecommendProResponseDTO;
import com.taltato.common.util.StringUtils;

import java.util.List;

public class RecommendProAdapter extends BaseAdapter2{

    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_DESC = 1;
    private static final int TYPE_BOTTOM = 2;
    private RecommendCollectionAdapter collectionAdapter;

    private List<RecommendProBean> products;
    private String title;
    private boolean enabled = true;

    public RecommendProAdapter(Context context) {
        super(context);
        collectionAdapter = new RecommendCollectionAdapter(context);
    }

    public void updateData(String title, List<RecommendProBean> products) {
        this.title = title;
        this.products = products;
        notifyDataSetChanged();
    }

    // Position 0 is the description header, so items are shifted by one
    @Override
    public RecommendProResponseDTO.RecommendProBean getItem(int position) {
        // Example: with three products, rows 1 to 3 map to item indexes 0 to 2, while row 0
        // returns null because it holds no product.
        if (position == 0 || position == (items.size()+1)) {
            return null;
        }
        return (RecommendProResponseDTO.RecommendProBean) super.getItem(position-1);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindProduct((CommonViewHolder) holder, (RecommendProResponseDTO.RecommendProBean) item, position);
    }

    public void bindProduct(CommonViewHolder holder, final RecommendProResponseDTO.RecommendProBean product, int position) {
        // Row 0 gets a null product from getItem, so it only takes the header title and must
        // return before any product field is read.
        if (position == 0) {
            holder.setText(R.id.activity_recommend_pro_detail_title, this.title);
            return;
        }
        /*产品*/
        holder.loadImage(R.id.item_recommend_cover, product.getPicture().getUrl());
        holder.setText(R.id.item_recommend_pro_name, product.getName());
        holder.setText(R.id.item_recommend_pro_price, StringUtils.nonNull(product.getCurrency()) + StringUtils.nonNull(product.getPrice()));
        holder.findView(R.id.recommend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty Taobao code takes precedence over the in-app detail page, even when
                // a buy URL is also set.
                if (!StringUtils.isEmpty(product.getTaobaoCode())) {  //淘宝链接
                    openBuyLink(product.getTaobaoCode(), product.getBuyurl());
                }else {
                    ProductItemDetailActivity.start(context, product.getId());
                }
            }

        });
    }

    public void openBuyLink(String taobaoCode, final String buyUrl) {
        // The cast requires context to be an Activity; if opening the detail fails, the buy URL is
        // tried instead.
        AlibcDetailOpener.openDetail((Activity)context, taobaoCode, new AlibcDetailOpener.FailureCallback() {
            @Override
            public void onFailure() {
                openTaobao(buyUrl);
            }
        });
    }

    private void openTaobao(String buyUrl) {
        // With an empty buy URL the failure ends here and nothing is opened.
        if (!StringUtils.isEmpty(buyUrl)) {
            StartActivityUtil.openWebView((Activity)context, buyUrl);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header plus one row per product: five products give 6, while null or empty
        // items still give 1 so the header is shown.
        if (items != null && items.size() > 0) {
            return 1 + items.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_DESC;
        } else if (position == items.size() + 1) {
            return TYPE_BOTTOM;
        }
        return TYPE_PRODUCT;
    }

    @Override
    public int getLayoutRes(int position) {
        // The argument is compared with the view-type constants, so the description and bottom
        // types get their own layouts and anything else gets the product layout.
        if (position == TYPE_DESC) {
            return R.layout.item_shop_mail_desc;
        } else if (position == TYPE_BOTTOM) {
            return R.layout.item_bottom_recommend;
        }
        return R.layout.item_shop_mail_recommend;
    }
}
