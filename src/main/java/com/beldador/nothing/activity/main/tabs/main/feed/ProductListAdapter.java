/*
 * A RecyclerView adapter over a list given once in the constructor. Each bind loads the product
 * picture, writes the brand, shows the currency symbol followed by the price, and sets a listener
 * that opens the product.
 */
package com.beldador.nothing.activity.main.tabs.main.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;

import java.util.List;

/**
 * Horizontal strip of a product box's products: picture, brand and price. Tapping one opens the
 * product. The list is kept, not copied; null counts as empty.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductHolder> {

    private final Activity activity;
    /**
     * A final reference; changes to the caller's list show only after this adapter is notified.
     */
    private final List<Product> products;

    public ProductListAdapter(Activity activity, List<Product> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item keeps the layout params from
        // its XML.
        return new ProductHolder(LayoutInflater.from(activity).inflate(R.layout.item_special_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        final Product product = products.get(position);
        ImageLoaderHelper.displayPicture(product.getPicture(), holder.image);
        holder.title.setText(product.getBrandName());
        // String concatenation puts the price after the symbol; for example, a symbol "$" and a
        // price of 25 show "$25".
        holder.price.setText(StringUtils.getCurrencySymbol(product.getCurrency()) + product.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.openProduct(activity, product);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called with it.
        return products == null ? 0 : products.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;

        ProductHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_special_product_pic);
            title = (TextView) itemView.findViewById(R.id.item_special_product_title);
            price = (TextView) itemView.findViewById(R.id.item_special_product_price);
        }
    }
}
