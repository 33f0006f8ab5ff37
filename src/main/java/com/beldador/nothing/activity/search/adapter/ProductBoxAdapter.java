/*
 * Lists product boxes; each row shows the box picture and a RecyclerView of that box's products
 * laid out horizontally. getView reuses the holder tagged on a recycled row, loads the picture
 * with a bundled fallback, makes the picture open ProductBoxDetailActivity with the box id, and
 * attaches a new layout manager and ProductAdapter on every bind. The list starts empty and is
 * filled through getDataList.
 */
package com.beldador.nothing.activity.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.main.tabs.search.adapter.ProductAdapter;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.http.javabean.ProductBox;

import java.util.ArrayList;
import java.util.List;

public class ProductBoxAdapter extends ListAdapter {

    Activity activity;
    List<ProductBox> items;

    public ProductBoxAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    @Override
    public List getDataList() {
        return this.items;
    }

    @Override
    protected int getDataSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBoxViewHolder holder;
        // A recycled row already carries its holder as a tag, so the view lookups run only when a
        // row is first inflated.
        if (convertView != null) {
            holder = (ProductBoxViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_recommend_single_set_list, null);
            holder = new ProductBoxViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ProductBox box = this.items.get(position);

        // A null picture makes getPicture().getUrl() throw; the catch shows the bundled
        // default_img resource instead.
        try {
            ImageLoaderHelper.displayDefault(box.getPicture().getUrl(), holder.picView);
        } catch (Exception e) {
            ImageLoaderHelper.displayResource(R.drawable.default_img, holder.picView);
        }

        // Only the picture opens the box detail; the rest of the row has no click handler here.
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProductBoxDetailActivity.class);
                intent.putExtra("product_box_detail_id", box.getId());
                activity.startActivity(intent);
            }
        });

        // A new layout manager and adapter are set on each bind because a recycled row's
        // RecyclerView still shows the previous box's products until its adapter is replaced.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);

        ProductAdapter productAdapter = new ProductAdapter(activity, box.getProducts());
        holder.recyclerView.setAdapter(productAdapter);

        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ProductBoxViewHolder {
        RecyclerView recyclerView;
        TextView moreText;
        ImageView picView;
        RelativeLayout titleLayout;

        ProductBoxViewHolder(View v) {
            titleLayout = (RelativeLayout) v.findViewById(R.id.rl_title);
            moreText = (TextView) v.findViewById(R.id.tv_recommend_single_set_more);
            picView = (ImageView) v.findViewById(R.id.item_special_pic);
            recyclerView = (RecyclerView) v.findViewById(R.id.rv_special_list);
        }
    }
}
