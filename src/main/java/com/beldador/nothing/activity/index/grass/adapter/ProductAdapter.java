/*
 * Backs a two-column product grid in a list: adapter row n shows the products at index 2n and 2n+1
 * of one shared list. Callers fill that list through getDataList and then call
 * notifyDataSetChanged. A row's separator line is shown only when more products follow it, and an
 * odd last product leaves the right cell blank. Clicking a product logs an analytics event and
 * opens it through StartActivityUtil.
 */
package com.beldador.nothing.activity.index.grass.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends ListAdapter{
    /**
     * This is the list that getDataList returns; callers clear it and add to it directly.
     * setProducts replaces the whole reference.
     */
    private List<Product> products = new ArrayList<Product>();
    private Activity activity;
    /**
     * When this is empty, a click logs "brand_product" only if the hosting activity is
     * BrandDetailNewActivity.
     */
    private String eventId;

    public ProductAdapter(Activity activity){
        this.activity = activity;
    }

    public ProductAdapter(Activity activity, String eventId){
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public List<Product> getDataList() {
        return this.products;
    }

    @Override
    protected int getDataSize() {
        return this.products.size();
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    // Two products per row
    @Override
    public int getCount() {
        // Returns the number of rows, which is half the products rounded up. For example, 5
        // products give (5-1)/2+1 = 3 rows, 4 give 2 and 0 give 0.
        if(this.products.size() == 0){
            return 0;
        } else {
            if(this.products.size() % 2 == 0){
                return this.products.size() / 2;
            } else {
                return (this.products.size() - 1) / 2 +1;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return this.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductRowHolder holder;
        // The index of this row's left product.
        int index = position * 2;
        if(convertView == null){
            convertView = View.inflate(this.activity, R.layout.item_recomment_product, null);
            holder = new ProductRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductRowHolder) convertView.getTag();
        }
        boolean notLastRow;
        // True when at least one product follows this row's pair. For example, with 5 products,
        // row 1 has index 2 and 4 >= 5 is false, so the line shows; row 2 has index 4 and 6 >= 5
        // is true, so it does not.
        if(index + 2 >= this.products.size()){
            notLastRow = false;
        } else {
            notLastRow = true;
        }
        if(!notLastRow){
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The divider is hidden when the list holds at most one product.
        if(this.products.size() <= 1){
            holder.dividerView.setVisibility(View.GONE);
        }
        bindProduct(holder.leftItem, this.products.get(index));
        index += 1;
        // With an odd count, the last row's right cell is set INVISIBLE rather than GONE, so it
        // keeps its space and the left cell keeps its half width.
        if(index<this.products.size()){
            holder.rightItem.setVisibility(View.VISIBLE);
            if(notLastRow){
                holder.lineView.setVisibility(View.VISIBLE);
            }
            Product product = this.products.get(index);
            bindProduct(holder.rightItem, product);
        } else {
            holder.rightItem.setVisibility(View.INVISIBLE);
            holder.lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds a new item holder on each bind. The outer catch swallows any exception, so a product
     * with missing fields leaves its cell partly bound instead of making getView throw.
     */
    private void bindProduct(final LinearLayout layout, final Product product){
        try {
            ProductItemHolder holder  = new ProductItemHolder(layout);
            String productImageUrl="";
            // Fall back to the first picture of the list when the main picture has no url
            try{
                // If the picture list is null or empty, the inner catch swallows the exception and
                // the url stays the empty string.
                productImageUrl = StringUtils.getPictureUrl(product.getPicture());
                if(StringUtils.isEmpty(productImageUrl))
                    productImageUrl = product.getPicList().get(0).getUrl();
            } catch (Exception e){

            }
            ImageLoaderHelper.displayTagged(productImageUrl, holder.image, true, 1005);
            holder.name.setText(product.getName()+"");
            // A price of 0 hides the price view. Any other price shows the currency symbol
            // followed by the formatted amount.
            if(product.getPrice() == 0){
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(StringUtils.getCurrencySymbol(product.getCurrency())+StringUtils.formatPrice(product.getPrice()));
            }
            // The listener is replaced on each bind, so a recycled cell opens the product it was
            // bound to most recently.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtils.isEmpty(eventId)) {
                        MobclickAgent.onEvent(activity, eventId);
                    } else {
                        if (activity.getClass() == BrandDetailNewActivity.class) {
                            MobclickAgent.onEvent(activity, "brand_product");
                        }
                    }
                    StartActivityUtil.openProduct(activity, product);
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Created once per inflated row and kept in the row view's tag, so recycled rows skip the
     * findViewById calls.
     */
    public class ProductRowHolder{
        LinearLayout leftItem, rightItem;
        View lineView;
        View dividerView;
        public ProductRowHolder(View convertView) {
            leftItem = (LinearLayout) convertView.findViewById(R.id.ll_item_1);
            rightItem = (LinearLayout) convertView.findViewById(R.id.ll_item_2);
            lineView = convertView.findViewById(R.id.v_line);
            dividerView = convertView.findViewById(R.id.item_divider);
        }
    }

    public class ProductItemHolder {
        ImageView image;
        TextView name;
        TextView price;

        public ProductItemHolder(View convertView){
            image = (ImageView)convertView.findViewById(R.id.iv_img);
            name = (TextView)convertView.findViewById(R.id.tv_name);
            price = (TextView)convertView.findViewById(R.id.tv_price);
        }
    }

}
