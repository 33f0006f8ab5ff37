/*
 * Shows recommended single products in a RecyclerView, one row per product, with a picture, a name
 * and a price label of the currency then the price. onCreateViewHolder and onBindViewHolder hand
 * off to createHolder and bindHolder, which inflate item_match_single_recomment and fill the row.
 * A picture tap opens the product through StartActivityUtil.
 */
package com.beldador.nothing.activity.match.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleRecommendAdapter extends RecyclerView.Adapter{

    class SingleRecommendViewHolder extends RecyclerView.ViewHolder{
        ImageView pictureView;
        TextView nameView;
        TextView priceView;
        public SingleRecommendViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.riv_picture);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Backing list exposed by getProducts; callers change it directly and notify the adapter.
     */
    private List<Product> products;
    private Context context;

    public SingleRecommendAdapter(Context context){
        this.context = context;
        products = new ArrayList<>();
    }

    public SingleRecommendViewHolder createHolder(ViewGroup parent, int viewType){
        View view = View.inflate(context, R.layout.item_match_single_recomment, null);
        return new SingleRecommendViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public void bindHolder(SingleRecommendViewHolder holder,  int position){
        // Any exception while binding is caught and dropped, leaving the row with whatever was set
        // before it.
        try {
            final Product product = products.get(position);
            GlideLoader.getInstance().loadImageWithFade(context, product.getPicture().getUrl(), holder.pictureView);
            holder.nameView.setText(product.getName());
            String currency = StringUtils.toText(product.getCurrency());
            // The currency and the price are joined with no separator into one label.
            currency+=StringUtils.toText(product.getPrice());
            holder.priceView.setText(currency);
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener casts to MatchDetailActivity, so this adapter must be built
                    // with that activity as its context; the cast runs at tap time, outside the
                    // try block of the bind.
                    StartActivityUtil.openProduct((MatchDetailActivity)context,product);
                }
            });
        }catch (Exception e){
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SingleRecommendViewHolder) holder,  position);
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
