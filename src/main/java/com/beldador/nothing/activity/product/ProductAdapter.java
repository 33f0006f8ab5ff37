/*
 * Backs a list of product thumbnails: each row shows the first picture of one product, and tapping
 * it opens ProductItemDetailActivity in one of two ways chosen by type. The host activity supplies
 * the inflater and is the launch context. setProducts swaps the list without notifying, so the
 * caller must call notifyDataSetChanged afterwards. Two empty hooks, onLastItemShown and
 * onProductClick, let subclasses react when the last row is drawn and when a type-1 thumbnail is
 * tapped.
 */
package com.beldador.nothing.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.taltato.common.module.bean.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片列表 适配器
 *
 */
public class ProductAdapter extends BaseAdapter {
    List<Product> products;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Any value other than 1 or 2 still attaches the click listener, but a tap then does nothing.
     */
    int type;// 1:打开商品详情并关闭当前页；2：打开商品详情

    /**
     * The given list is stored by reference, so later changes to it appear after a data-set
     * notification.
     */
    public ProductAdapter(Activity activity, List<Product> products, int type) {
        super();
        this.products = new ArrayList<>();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.type = type;
        this.products = products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        if (products == null)
            return 0;
        else
            return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept in the row view's tag so recycled rows skip the findViewById lookup.
     */
    static class ViewHolder {
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag; only new rows are inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_product_iv);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // Only the first picture is shown, and the click listener is attached only when the item
        // has a non-empty picture list.
        if (products != null && products.get(position).getPicList() != null
                && !products.get(position).getPicList().isEmpty()) {
            // 加载第一张图片
            ImageLoaderHelper.displayPicture(products.get(position).getPicList().get(0), viewHolder.image);
            // The listener captures position and reads products when tapped, so it uses whatever
            // list is current at that moment.
            viewHolder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Type 1 passes the intent to onProductClick instead of starting it, then
                    // closes the host; the base hook is empty, so the detail page opens only if a
                    // subclass starts the intent. Type 2 starts it directly and keeps the host
                    // open. The two branches put the id under different extra keys.
                    if (type == 1) {
                        Intent intent = new Intent(activity, ProductItemDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_product_id", products.get(position).getId());
                        intent.putExtras(bundle);
                        onProductClick(intent);
                        activity.finish();
                    } else if (type == 2) {
                        Intent intent = new Intent(activity, ProductItemDetailActivity.class);
                        intent.putExtra("productId", products.get(position).getId());
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            // A recycled row may still hold another product's image and listener, so both are
            // cleared.
            viewHolder.image.setImageDrawable(null);
            viewHolder.image.setOnClickListener(null);
        }
        // With 5 products this fires whenever position 4 is bound, which can happen every time
        // that row is redrawn.
        if (position == this.getCount() - 1) {// 当最后一个显示时，用于可做后续处理
            onLastItemShown();
        }

        return convertView;
    }

    public void onLastItemShown() {
    }

    public void onProductClick(Intent intent) {
    }

}
