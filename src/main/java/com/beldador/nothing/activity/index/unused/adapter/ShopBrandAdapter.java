/*
 * Shows menu items as rows of three cells, each cell taken from the three children of the row's
 * grid layout. bindItem fills one cell from the item at row times 3 plus the column, or hides the
 * cell when that index has no item. Tapping a cell's image starts the screen described by the
 * item's model, and it logs an analytics event when the host is ShopListActivity.
 */
package com.beldador.nothing.activity.index.unused.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.unused.ShopListActivity;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopBrandAdapter extends BaseAdapter{
    Activity context;
    private List<SysMenuResponse.Item> items;

    public ShopBrandAdapter(Activity context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public List<SysMenuResponse.Item> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three: 7 items give (7 + 2) / 3 = 3 rows, and the last row
        // holds one item.
        return (items.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_list, null);
        }

        GridLayout glGrid = (GridLayout) convertView.findViewById(R.id.gl_gird);

        // The row layout is expected to have at least three grid children; cell k of row p binds
        // index p * 3 + k.
        ItemHolder holder1 = new ItemHolder(glGrid.getChildAt(0));
        ItemHolder holder2 = new ItemHolder(glGrid.getChildAt(1));
        ItemHolder holder3 = new ItemHolder(glGrid.getChildAt(2));

        bindItem(holder1, position * 3);
        bindItem(holder2, position * 3 + 1);
        bindItem(holder3, position * 3 + 2);

        return convertView;
    }

    private void bindItem(ItemHolder holder, int index) {
        // Past the end of the list, items.get throws IndexOutOfBoundsException; the catch hides
        // the cell, so with 7 items row 2 shows only its first cell.
        try {
            final SysMenuResponse.Item item = items.get(index);
            // Reset to visible because a recycled row may carry a cell hidden by an earlier,
            // shorter row.
            holder.itemView.setVisibility(View.VISIBLE);
            // A missing picture or URL loads the default image with an empty URL.
            ImageLoaderHelper.displayTaggedDefault(item.getPicture() != null
                    ? StringUtils.nullToEmpty(item.getPicture().getUrl())
                    : "", holder.image, true);
            holder.nameText.setText(StringUtils.nullToEmpty(item.getName()));
            holder.subNameText.setText(StringUtils.nullToEmpty(item.getSubName()));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact ShopListActivity class logs the brand event, but every host
                    // opens the item's model.
                    if (context.getClass() == ShopListActivity.class) {
                        MobclickAgent.onEvent(context, "Blogger_Products_Brand_Item");
                    }
                    StartActivityUtil.startByModel(context, item.getModel());
                }
            });
        }catch(Exception ex) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    class ItemHolder {

        View itemView;
        ImageView image;
        TextView nameText;
        TextView subNameText;

        ItemHolder(View view) {
            itemView = view;
            image = (ImageView) view.findViewById(R.id.iv_img);
            nameText = (TextView) view.findViewById(R.id.tv_username);
            subNameText = (TextView) view.findViewById(R.id.tv_shopname);
        }
    }

}
