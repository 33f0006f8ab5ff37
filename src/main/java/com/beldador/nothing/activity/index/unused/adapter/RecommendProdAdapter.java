/*
 * Shows recommendation items two per row, each cell bound from the item's Match. Depending on
 * descriptionMode, a cell shows either the description with a praise button or a title line, plus
 * the image, user name and praise count. Tapping the image logs an analytics event chosen by the
 * hosting activity's class and opens the match by id. Tapping praise changes the count at once and
 * then posts a praise or cancel request, which updates the match's praise flag only when the reply
 * status is "1".
 */
package com.beldador.nothing.activity.index.unused.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.unused.ShopCateProdListActivity;
import com.beldador.nothing.activity.index.unused.UserMatchShopIndexActivity;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommentProdResponse;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendProdAdapter extends ListAdapter {
    Activity context;
    List<FindRecommentProdResponse.Item> items;
    /**
     * When true, cells show the description and the praise controls; when false, they show the
     * title layout and hide both.
     */
    boolean descriptionMode = false;

    public RecommendProdAdapter(Activity context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public RecommendProdAdapter(Activity context, boolean descriptionMode) {
        this.context = context;
        items = new ArrayList<>();
        this.descriptionMode = descriptionMode;
    }

    public Match getMatch(int position) {
        return null;
    }

    @Override
    public List<FindRecommentProdResponse.Item> getDataList() {
        return items;
    }

    @Override
    public int getCount() {
        // Rounds the pair count up: 5 items give (5 + 1) / 2 = 3 rows.
        return (items.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return getMatch(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the item count, whereas getCount returns the row count.
     */
    @Override
    protected int getDataSize() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Row views are reused, but the two holders are rebuilt on every call by looking up the
        // child views again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_prod, null);
        }

        LinearLayout item1 = (LinearLayout) convertView.findViewById(R.id.ll_item_1);
        LinearLayout item2 = (LinearLayout) convertView.findViewById(R.id.ll_item_2);

        ProductHolder holder1 = new ProductHolder(item1);
        ProductHolder holder2 = new ProductHolder(item2);

        // Only the last row of an odd-sized list has a missing partner; with 5 items, row 2 hides
        // its right cell.
        if (position == getCount() - 1 && items.size() % 2 != 0) {
            item2.setVisibility(View.INVISIBLE);
        } else {
            item2.setVisibility(View.VISIBLE);
        }

        // On that odd last row, items.get(5) throws IndexOutOfBoundsException and is caught; the
        // left cell has already been bound by then.
        try {
            bindMatch(items.get(position * 2).getMatch(), holder1);
            bindMatch(items.get(position * 2 + 1).getMatch(), holder2);
        } catch (Exception e) {

        }

        return convertView;
    }

    private void bindMatch(final Match match, final ProductHolder holder) {
        if (match == null || holder == null)
            return;
        if (match.getPicture() != null && !StringUtils.isEmpty(match.getPicture().getUrl()))
            ImageLoaderHelper.displayTaggedDefault(match.getPicture().getUrl(), holder.image, true);
        else
            ImageLoaderHelper.displayTaggedDefault("", holder.image, true);

        // The icon shows the match's current praise state; the count is converted to text by
        // concatenating an empty string, because setText(int) would treat an int as a resource id.
        holder.praiseIcon.setImageResource(match.isPraise() ? R.drawable.iv_praise_select : R.drawable.look_detail_like_icon);

        holder.praiseCountText.setText(match.getPraiseCount() + "");

        // An exception anywhere in this block skips the remaining steps, including the image click
        // listener set at its end.
        try {
            if(descriptionMode) {
                holder.matchTitleLayout.setVisibility(View.GONE);
                holder.praiseLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(match.getDescription())) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(StringUtils.nullToEmpty(match.getDescription()));
                }
            } else {
                holder.matchTitleLayout.setVisibility(View.VISIBLE);
                holder.descText.setVisibility(View.GONE);
                holder.praiseLayout.setVisibility(View.GONE);
                // title
                // 只有一个单品时显示该单品的信息，否则显示可购买单品的数量
                if (match.getProdList() != null && match.getProdList().size() == 1) {
                    Product product = match.getProdList().get(0);
                    holder.titleText.setText(StringUtils.getProductTitle(product));
                } else {
                    holder.titleText.setText("共" + match.getProdCount() + "个可购买单品");
                }
            }
            // A missing user makes getUser().getName() throw, and the name is then cleared.
            try {
                holder.nameText.setText(match.getUser().getName());
            } catch (Exception ex) {
                holder.nameText.setText("");
            }

            // click to open the detail page
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The exact class is compared, so a subclass of either activity logs no event.
                    if (context.getClass() == ShopCateProdListActivity.class) {
                        MobclickAgent.onEvent(context, "Blogger_Products_Category_Item");
                    } else if (context.getClass() == UserMatchShopIndexActivity.class) {
                        MobclickAgent.onEvent(context, "Blogger_Products_Dyanmic");
                    }

                    if(match == null) return;
                    StartActivityModel model = new StartActivityModel();
                    // The start model carries type 1 and the match id, with null turned into an
                    // empty string.
                    model.setType(1);
                    model.setDid(StringUtils.nullToEmpty(match.getId()));
                    StartActivityUtil.startByModel(context, model);
                }
            });

        } catch (Exception ex) {

        }


        // Set outside the try above, so the praise button is wired up even if binding the text
        // failed.
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is changed and shown before the request goes out; isPraise changes
                // only inside the request callback.
                if (match.isPraise()) {
                    match.setPraiseCount(match.getPraiseCount() - 1);
                    holder.praiseCountText.setText(match.getPraiseCount() + "");
                    unlikeProduct(holder.praiseIcon, match.getId(), match);
                } else {
                    match.setPraiseCount(match.getPraiseCount() + 1);
                    holder.praiseCountText.setText(match.getPraiseCount() + "");
                    likeProduct(holder.praiseIcon, match.getId(), match);
                }
            }
        });
    }

    private void likeProduct(final ImageView imageView, String matchId, final Match match) {

        MobclickAgent.onEvent(context, "index_like_button");

        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(matchId);
        // The icon is swapped and disabled before the post; it is re-enabled, and the match marked
        // as praised, only when the reply status is "1".
        com.taltato.common.util.ViewUtil.switchImage(imageView, R.drawable.like_stroke);
        imageView.setEnabled(false);
        HttpUtils.postEntitySimple(context, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String response) {
                // Any other status leaves isPraise false and the icon disabled, while the count
                // keeps the value set on the click.
                if (status.equals("1")) {
                    match.setIsPraise(true);
                    imageView.setEnabled(true);
                }
            }
        });
    }

    private void unlikeProduct(final ImageView imageView, String matchId, final Match match) {

        MobclickAgent.onEvent(context, "index_like_button");

        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(matchId);
        // Mirrors likeProduct: the icon is reset and disabled, and isPraise becomes false only
        // when the reply status is "1".
        imageView.setImageResource(R.drawable.look_detail_like_icon);
        imageView.setEnabled(false);
        HttpUtils.postEntitySimple(context, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String response) {
                if (status.equals("1")) {
                    match.setIsPraise(false);
                    imageView.setEnabled(true);
                }
            }
        });
    }

    class ProductHolder {
        View itemView;
        ImageView image;

        TextView titleText;
        TextView descText;
        LinearLayout matchTitleLayout;
        LinearLayout praiseLayout;

        TextView nameText;
        TextView praiseCountText;

        ImageView praiseIcon;

        ProductHolder(View itemView) {
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView)itemView.findViewById(R.id.tv_des);
            matchTitleLayout = (LinearLayout)itemView.findViewById(R.id.ll_match_title);
            praiseLayout = (LinearLayout)itemView.findViewById(R.id.do_praise_layout);
            praiseCountText = (TextView)itemView.findViewById(R.id.tv_praise_num);
            praiseIcon = (ImageView)itemView.findViewById(R.id.iv_praise);
        }
    }
}
