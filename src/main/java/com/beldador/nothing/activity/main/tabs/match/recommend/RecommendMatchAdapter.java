/*
 * Lists the products recommended for one match, with a title row at position 0 ahead of the
 * products. Every product position is shifted by one. Tapping a product opens its Taobao detail
 * when it has a code, and otherwise opens its buy URL. Either way a click log is sent.
 * setMatchInfo supplies the count shown in the title and the match id used for tracking, so it
 * should be called before binding.
 */
package com.beldador.nothing.activity.main.tabs.match.recommend;

import android.app.Activity;
import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.AlibcDetailOpener;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.request.MatchCardBuyProRequestDTO;
import com.taltato.common.util.StringUtils;

public class RecommendMatchAdapter extends BaseAdapter2<Product, BaseAdapter2.CommonViewHolder> {
    private int matchCount;
    private String matchId;

    public RecommendMatchAdapter(Context context) {
        super(context);
    }

    public void setMatchInfo(int matchCount, String matchId) {
        this.matchCount = matchCount;
        this.matchId = matchId;
    }

    @Override
    public void bindItem(CommonViewHolder holder, Product item, int position) {
        if (position == 0) {
            // The title shows the count only when it is positive. For example, 5 appends " 5",
            // while 0 leaves the bare title.
            holder.setText(R.id.recommend_match_title, matchCount > 0 ? "相关推荐 " + matchCount : "相关推荐");
            return;
        }

        holder.loadPictureThumbnail(R.id.popup_recommend_match_cover, item.getPicture());
        holder.setText(R.id.popup_recommend_match_title, item.getName());
        holder.setText(R.id.item_recommend_match_price, StringUtils.nullToEmpty(item.getCurrency()) + StringUtils.nullToEmpty(item.getPrice()));

        holder.itemView.setOnClickListener(v -> {
            // Products with a Taobao code go through AlibcDetailOpener, which is given openBuyUrl
            // as its fallback. Products without a code open the buy URL directly.
            if (!StringUtils.isEmpty(item.getTaobaoCode())) {
                onBuyClick(item.getTaobaoCode(), item.getBuyurl());
            } else {
                openBuyUrl(item.getBuyurl());
            }
            // Tracking runs on every tap, even when the buy URL is empty and nothing opens.
            trackBuyClick(matchId, item.getId());
        });
    }

    @Override
    public Product getItem(int position) {
        // This routes through getProduct, so position 0 yields null and every other position maps
        // to the item one earlier.
        return getProduct(position);
    }

    public void onBuyClick(String code, String buyUrl) {
        AlibcDetailOpener.openDetail((Activity) context, code, () -> openBuyUrl(buyUrl));
    }

    private void openBuyUrl(String buyUrl) {
        if (!StringUtils.isEmpty(buyUrl)) {
            StartActivityUtil.openWebView((Activity) context, buyUrl);
        }
    }

    private void trackBuyClick(String matchId, String productId) {
        MatchCardBuyProRequestDTO dto = new MatchCardBuyProRequestDTO();
        dto.setEventCode("guessLike-product-buyclick");
        // The click payload joins the product id and match id with a semicolon, for example
        // "p1;m9". The request is sent with no callback.
        dto.setClick(productId + ";" + matchId);
        HttpUtils.request(HttpUtils.getApiService().collectLog(dto), null);
    }

    @Override
    public int getItemCount() {
        // The extra row is the title, so an empty product list still reports one row.
        return super.getItemCount() + 1;
    }

    public Product getProduct(int position) {
        if (position == 0) {
            return null;
        }
        // For example, adapter position 3 reads backing item 2.
        return super.getItem(position - 1);
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == 0) {
            return R.layout.item_recommend_match_title;
        }

        return R.layout.item_recommend_match_view;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks the title row, which getLayoutRes maps to the title layout.
        if (position == 0) {
            return 0;
        }

        return 1;
    }
}
