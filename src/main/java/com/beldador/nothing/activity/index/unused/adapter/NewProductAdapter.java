/*
 * Lays out products two per row in a list adapter, putting the product with the longer description
 * in the left cell of each pair. For each cell, bindProduct fills in the image, the description,
 * the user name and a category/brand title. Tapping the image logs the optional analytics event
 * and opens the product. The list can be replaced whole through setProducts or edited through
 * getProducts.
 */
package com.beldador.nothing.activity.index.unused.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewProductAdapter extends BaseAdapter{

    private Activity context;
    private List<Product> products = new ArrayList<>();

    /**
     * Analytics event id logged when an image is tapped; the one-argument constructor leaves it
     * null, and then no event is sent.
     */
    String eventId;

    public NewProductAdapter(Activity context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public NewProductAdapter(Activity context){
        this.context = context;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Swaps the whole list reference; the adapter shows the new data only after
     * notifyDataSetChanged is called.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        // The zero case is needed because Java's integer division turns (0 - 1) / 2 into 0, which
        // would report one row for no products.
        if(products.size() == 0) return 0;

        // Rounds the pair count up: 5 products give (5 - 1) / 2 + 1 = 3 rows, and the last row
        // holds a single product.
        return (products.size() - 1) / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_unused_new_prod, null);
            holder = new RowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // index1 and index2 are the list indices of this row's two products.
        int index1 = position * 2;
        int index2 = position * 2 + 1;
        // The right cell is used only when the second index of the pair exists; with 5 products,
        // row 2 has index1 4 and index2 5, so it takes the else branch.
        if(index2 < products.size()) {
            holder.rightItem.setVisibility(View.VISIBLE);

            // The longer description goes in the left cell. Example: descriptions of lengths 10
            // and 30 put the second product on the left, and equal lengths keep the list order.
            if(StringUtils.length(products.get(index1).getUnused_description()) < StringUtils.length(products.get(index2).getUnused_description())) {
                bindProduct(holder.rightItem, products.get(index1));
                bindProduct(holder.leftItem, products.get(index2));
            } else {
                bindProduct(holder.leftItem, products.get(index1));
                bindProduct(holder.rightItem, products.get(index2));
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the right cell's space in the layout while the lone
            // product binds to the left cell.
            holder.rightItem.setVisibility(View.INVISIBLE);
            bindProduct(holder.leftItem, products.get(index1));
        }

        return convertView;
    }

    private void bindProduct(LinearLayout itemLayout, final Product product) {
        // A fresh holder is built on every bind, so the child views are looked up again each time
        // a cell is filled.
        ProductViewHolder holder = new ProductViewHolder(itemLayout);
        // Any exception while reading the URL, such as a missing picture, falls back to the
        // default image loaded with an empty URL.
        try {
            ImageLoaderHelper.displayTaggedDefault(product.getPicture().getUrl(), holder.image, true);
        } catch(Exception ex) {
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
            // Example: category "Coat" and brand "X" give "Coat/X", while only a brand gives "X";
            // with neither, the view stays visible with empty text.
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

    public class ProductViewHolder {
        ImageView image;
        TextView contentText;
        TextView nameText;
        TextView titleText;

        public ProductViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.iv_img);
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            titleText = (TextView) convertView.findViewById(R.id.tv_title);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }

    public class RowHolder {
        LinearLayout leftItem;
        LinearLayout rightItem;

        public RowHolder(View convertView) {
            leftItem = (LinearLayout) convertView.findViewById(R.id.ll_item_1);
            rightItem = (LinearLayout) convertView.findViewById(R.id.ll_item_2);
        }
    }
}
