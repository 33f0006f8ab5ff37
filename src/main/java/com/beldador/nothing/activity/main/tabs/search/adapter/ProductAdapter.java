/*
 * A RecyclerView adapter that shows a copied list of products, each as a picture, a name and a
 * price with its currency symbol. Binding a row loads the picture through loadImage, which stores
 * the loaded url in the ImageView's tag so that rebinding the same url skips the reload. Tapping
 * the picture logs Umeng analytics events and opens that product. The edit-mode flag is read on
 * each bind and changes only how pictures load.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    /**
     * Filled by addAll in the constructors, so later changes to the caller's list do not show
     * here. getProducts returns this same internal list, so changes made through it do.
     */
    List<Product> products = new ArrayList<Product>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindProduct((ProductViewHolder) recyclerViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        // The int here is RecyclerView's view type, not a position. There is one layout, so
        // createHolder ignores it.
        return createHolder(recyclerView, position);
    }
    Activity activity;

    /**
     * An optional extra analytics event, logged on each picture tap when it is non-empty. The
     * two-argument constructor leaves it null.
     */
    String eventId;
    public ProductAdapter(Activity activity, List<Product> products) {
        this.activity = activity;
        // The incoming list must be non-null, since ArrayList.addAll throws on null.
        this.products.addAll(products);
    }

    public ProductAdapter(Activity activity, List<Product> products,String eventId) {
        this.activity = activity;
        this.products.addAll(products);
        this.eventId=eventId;
    }
    public List<Product> getProducts() {
        return products;
    }

    /**
     * Read on every bind, so a change affects only rows bound after it, typically after
     * notifyDataSetChanged.
     */
    private boolean editMode = false;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean getEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    public void bindProduct(ProductViewHolder productViewHolder, int position) {
        final Product product = products.get(position);
        // The product's picture must be non-null, or this line throws.
        loadImage(products.get(position).getPicture().getUrl(), productViewHolder.picture, getEditMode());
        // String concatenation turns a null name into the text "null".
        String title = "" + products.get(position).getName();
        productViewHolder.title.setText(title);
        // The currency symbol is followed directly by the price, with no separator.
        productViewHolder.price.setText(StringUtils.getCurrencySymbol(products.get(position).getCurrency()) + products.get(position).getPrice());
        productViewHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtils.isEmpty(eventId)) {
                    MobclickAgent.onEvent(activity, eventId);
                }
                // An exact class check: a subclass of MainActivity does not log this event.
                if(activity.getClass()== MainActivity.class) {
                    MobclickAgent.onEvent(activity, "search_productbox_product");
                }
                // product is captured as final for this bind, so the listener always opens the
                // product bound last to this view.
                StartActivityUtil.openProduct(activity,product);
            }
        });
    }
    public ProductViewHolder createHolder(ViewGroup recyclerView, int position) {
        ProductViewHolder productViewHolder = new ProductViewHolder(View.inflate(activity, R.layout.item_special_product, null));

        return productViewHolder;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;

        TextView title, price;

        public ProductViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.item_special_product_pic);
            title = (TextView) itemView.findViewById(R.id.item_special_product_title);
            price = (TextView) itemView.findViewById(R.id.item_special_product_price);


        }
    }

    // In edit mode only the placeholder is shown; the view's tag remembers the loaded url.
    public void loadImage(String url, ImageView imageView, boolean editMode) {

        // The tag must be a String or null, or the cast throws. A tag equal to url means that
        // image is already loaded.
        String oldTag = (String) imageView.getTag();
        if (editMode) {
            if (oldTag != null) {
                // If the view already shows this same url, the loaded image is kept even in edit
                // mode.
                if (!url.equalsIgnoreCase(oldTag)) {
                    ImageLoaderHelper.displayResource(R.drawable.default_img, imageView);
                    imageView.setTag(null);
                }
            } else if (oldTag == null) {
                ImageLoaderHelper.displayResource(R.drawable.default_img, imageView);
                // Edit-mode tags cycle between null and "", so neither ever matches a real url,
                // and leaving edit mode always reloads.
                imageView.setTag("");
            }
        } else {
            // For example, with tag "a.jpg" and url "A.JPG", the comparison ignores case and skips
            // the load. A null tag never matches, so the image loads. A null url throws.
            if (!url.equalsIgnoreCase(oldTag)) {
                ImageLoaderHelper.displayDefault(url, imageView);
                imageView.setTag(url);
            }
        }
    }


}
