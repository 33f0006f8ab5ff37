/*
 * Feeds the horizontal RecyclerView inside a recommendation book row with at most ten mixed items.
 * Type 1 items show a dynamic's match picture and open its detail screen. Type 2 items show a
 * product picture, brand and price and open the product screen. Any other type gets an empty
 * placeholder. The constructor copies the items into the adapter's own list, and RecommendAdapter
 * later refills that list through getItems. While the outer list scrolls, the loadMore flag makes
 * loadImage show a default drawable instead of fetching the picture.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.http.javabean.MagazineItem;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MagazineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is created here, so the constructor copies into it and the caller's list is never
     * shared.
     */
    List<MagazineItem> items = new ArrayList<>();
    Activity activity;

    public MagazineAdapter(Activity activity, List<MagazineItem> items) {
        this.activity = activity;
        this.items.addAll(items);
    }

    public List<MagazineItem> getItems() {
        return items;
    }

    /**
     * Mirrors the outer list's scroll state; it is passed as isScrolling to every loadImage call
     * in onBindViewHolder.
     */
    private boolean loadMore = false;

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean getLoadMore() {
        return loadMore;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // Caps the row at ten cells. With 15 items, only the first 10 are ever bound, and the rest
        // stay in the list unused.
        if (items.size() > 10) {
            return 10;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, so the 1/2/other branches in
        // onCreateViewHolder must match those in onBindViewHolder.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final MagazineItem item = items.get(i);
        // Any exception while binding, such as a null dynamic, match or picture, is caught by the
        // outer catch, and the cell keeps whatever it showed before.
        try {
            if (item.getType() == 1) {
                final DynamicHolder holder = (DynamicHolder) viewHolder;
                // The three-level getter chain throws if any link is null, which ends this bind
                // through the outer catch.
                loadImage(item.getDynamic().getMatch().getPicture().getUrl(), holder.image, getLoadMore());
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activity.getClass() == MainActivity.class) {
                            MobclickAgent.onEvent(activity, "discover_book_dynamic");
                        }
                        // A missing dynamic at click time ends the click quietly, without starting
                        // a screen.
                        try {
                            Intent intent;
                            intent = new Intent(activity, MatchDetailActivity.class);
                            intent.putExtra("intent_key_dynamic_id", item.getDynamic().getId());
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            return;
                        }
                    }
                });
            } else if (item.getType() == 2) {
                final ProductHolder holder = (ProductHolder) viewHolder;
                // If the product or its picture is missing, an empty url is passed instead, so the
                // cell still goes through loadImage and its tag is updated.
                try {
                    loadImage(item.getProduct().getPicture().getUrl(), holder.image, getLoadMore());
                } catch (Exception e) {
                    String url = "";
                    loadImage(url, holder.image, getLoadMore());
                }
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activity.getClass() == MainActivity.class) {
                            MobclickAgent.onEvent(activity, "discover_book_product");
                        }
                        try {
                            Intent intent = new Intent(activity, ProductItemDetailActivity.class);
                            intent.putExtra("productId", item.getProduct().getId());
                            intent.putExtra("intent_key_from_stack", true);
                            activity.overridePendingTransition(R.anim.back_from_left, R.anim.back_from_right);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            return;
                        }
                    }
                });
                // Prepending "" makes a null brand name show as the text "null" instead of
                // throwing.
                holder.brand.setText("" + item.getProduct().getBrandName());
                // A price of 0 shows nothing. Any other price gets the currency symbol from
                // StringUtils; for example, 199 shows as that symbol followed by 199.
                if (item.getProduct().getPrice() == 0) {
                    holder.price.setText("");
                } else {
                    holder.price.setText(StringUtils.getCurrencySymbol(item.getProduct().getCurrency()) + item.getProduct().getPrice());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types other than 1 and 2 get a placeholder, which onBindViewHolder leaves empty because
        // neither branch matches it.
        if (viewType == 1) {
            return new DynamicHolder(View.inflate(activity, R.layout.item_recommend_book_goods_type_1, null));
        } else if (viewType == 2) {
            return new ProductHolder(View.inflate(activity, R.layout.item_recommend_book_goods_type_2, null));
        } else {
            return new PlaceholderHolder(View.inflate(activity, R.layout.view, null));
        }
    }

    class DynamicHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public DynamicHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.iv_img);
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView brand;
        TextView price;

        public ProductHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.iv_img);
            brand = (TextView) v.findViewById(R.id.tv_name);
            price = (TextView) v.findViewById(R.id.tv_price);
        }
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View v) {
            super(v);

        }
    }

    /**
     * 加载图片
     * @param url
     */
    public void loadImage(String url, ImageView imageView, boolean isScrolling) {
        // The ImageView's tag holds the url last requested for it, or "" after the default
        // drawable was shown. Comparing it with the new url avoids reloading the same picture when
        // a holder is rebound. While scrolling, a view with no tag or a different url shows the
        // default drawable and its tag is reset to "". The real picture is then fetched on the
        // first bind after scrolling stops.
        String oldUrl = (String) imageView.getTag();
        if (isScrolling) {
            if (oldUrl != "" && !url.equalsIgnoreCase(oldUrl)) {
                ImageLoaderHelper.displayResource(R.drawable.default_img, imageView);
                imageView.setTag("");
            }
            else if (oldUrl == null) {
                ImageLoaderHelper.displayResource(R.drawable.default_img, imageView);
                imageView.setTag("");
            }
        } else {
            // equalsIgnoreCase(null) is false, so a view that has never been tagged always starts
            // a load here.
            if (!url.equalsIgnoreCase(oldUrl)) {
                ImageLoaderHelper.displayDefault(url, imageView);
                imageView.setTag(url);
            }
        }
    }
}
