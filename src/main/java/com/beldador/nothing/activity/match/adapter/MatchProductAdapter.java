/*
 * Shows a match's products in a RecyclerView, one row per product, with a picture, the brand name
 * and a currency-plus-price label. Head and end dividers mark the ends of the list.
 * onCreateViewHolder and onBindViewHolder delegate to the public createHolder and bindHolder, and
 * a picture tap opens the product through StartActivityUtil.
 */
package com.beldador.nothing.activity.match.adapter;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class MatchProductAdapter extends RecyclerView.Adapter{

    class ProductViewHolder extends RecyclerView.ViewHolder{
        View headDivider;
        ImageView pictureView;
        TextView brandView;
        TextView priceView;
        View endDivider;
        public ProductViewHolder(View itemView) {
            super(itemView);
            headDivider = itemView.findViewById(R.id.v_head);
            endDivider = itemView.findViewById(R.id.v_end);
            pictureView = (ImageView) itemView.findViewById(R.id.riv_picture);
            brandView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Backing list exposed by getProducts; callers fill it directly and notify the adapter
     * themselves.
     */
    private List<Product> products;
    private Context context;

    public MatchProductAdapter(Context context){
        this.context = context;
        products = new ArrayList<>();
    }

    public ProductViewHolder createHolder(ViewGroup parent, int viewType){
        View view = View.inflate(context, R.layout.item_match_prod, null);
        return new ProductViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public void bindHolder(ProductViewHolder holder, int position){
        try {
            // Dividers mark the ends: position 0 shows only the head divider, the last position
            // only the end divider, and the rest neither. With one product, position 0 is also the
            // last and the first branch wins, so only the head divider shows.
            if (position == 0){
                holder.headDivider.setVisibility(View.VISIBLE);
                holder.endDivider.setVisibility(View.GONE);
            }else if (position == products.size()-1){
                holder.headDivider.setVisibility(View.GONE);
                holder.endDivider.setVisibility(View.VISIBLE);
            }else {
                holder.headDivider.setVisibility(View.GONE);
                holder.endDivider.setVisibility(View.GONE);
            }
            final Product product = products.get(position);
            String url ="";
            // A product without pictures falls back to an empty URL, so the rest of the row still
            // binds.
            try {
                url = product.getPicList().get(0).getUrl();
            }catch (Exception e){
            }
            ImageLoaderHelper.displayDefault(url, holder.pictureView);
            holder.brandView.setText(product.getBrandName()+"");
            String currency = StringUtils.toText(product.getCurrency());
            holder.priceView.setText(currency+product.getPrice());
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to have been built with an Activity context.
                    StartActivityUtil.openProduct((Activity) context,product);
                }
            });
        }catch (Exception e){
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProductViewHolder) holder,  position);
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
