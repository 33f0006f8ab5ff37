/*
 * Binds products to a RecyclerView, one product per item, with every item inflated from the same
 * layout. bindItem shows a leading spacer on the first item and a trailing spacer on the last,
 * fills in the image, description, user name and category/brand title, and makes the image open
 * the product. When an event id is given, it is logged on each image tap.
 */
package com.beldador.nothing.activity.index.unused.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductRecyclerAdapter extends RecyclerView.Adapter{

    /**
     * The adapter's own list; getProducts returns it so that callers can add to it or clear it in
     * place.
     */
    List<Product> products = new ArrayList<>();
    Activity context;

    /**
     * Analytics event id logged on an image tap; the two-argument constructor leaves it null, and
     * then nothing is logged.
     */
    String eventId;

    private boolean footerVisible = false;

    public ProductRecyclerAdapter(Activity context, List<Product> productList) {
        this.context = context;
        // The given entries are copied into the adapter's own list, so later changes to
        // productList do not reach the adapter.
        products.addAll(productList);
    }

    public ProductRecyclerAdapter(Activity context, List<Product> productList,String eventId){
        this.context = context;
        products.addAll(productList);
        this.eventId = eventId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, because every position gets the same holder and layout.
        return createHolder(parent, viewType);
    }

    /**
     * 创建带行Header和Footer的Holder
     */
    public RecyclerHolder createHolder(ViewGroup parent, int viewType) {
        return new RecyclerHolder(View.inflate(context, R.layout.item_unused_hot_product, null));
    }

    /**
     * 绑定itemView
     */
    public void bindItem(final RecyclerHolder holder, int position) {
        // 设置行头和行尾
        if(position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.footerView.setVisibility(View.GONE);
        } else if(position == getItemCount() - 1) {
            holder.headerView.setVisibility(View.GONE);
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.footerView.setVisibility(View.GONE);
        }
        // 内容
        final Product product = products.get(position);
        // Requires both the picture and its URL; otherwise the default image is loaded with an
        // empty URL.
        if(product.getPicture() != null && !StringUtils.isEmpty(product.getPicture().getUrl())) {
            ImageLoaderHelper.displayDefault(product.getPicture().getUrl(), holder.image);
        } else {
            ImageLoaderHelper.displayDefault("", holder.image);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StringUtils.isEmpty(eventId)){
                    MobclickAgent.onEvent(context,eventId);
                }
                StartActivityUtil.openProduct(context, product);
            }
        });
        if(StringUtils.isEmpty(product.getUnused_description())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(product.getUnused_description());
        }

        // user
        if(product.getUser() == null || StringUtils.isEmpty(product.getUser().getName())) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(product.getUser().getName());
        }

        // title
        if(StringUtils.isEmpty(product.getName())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            String title = "";
            if(!StringUtils.isEmpty(product.getCategoryName())) {
                title += product.getCategoryName();
            }
            if(!StringUtils.isEmpty(product.getBrandName())) {
                if(!StringUtils.isEmpty(title)) {
                    title += "/";
                }
                title += product.getBrandName();
            }
            holder.titleText.setText(title);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if(products == null) return 0;
        return products.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {

        View headerView;
        View footerView;

        ImageView image;
        TextView contentText;
        TextView nameText;
        TextView titleText;

        public RecyclerHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.v_item_head);
            footerView = itemView.findViewById(R.id.v_item_end);

            image = (ImageView) itemView.findViewById(R.id.iv_img);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
