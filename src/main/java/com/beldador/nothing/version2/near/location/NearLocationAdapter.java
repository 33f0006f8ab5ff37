/*
 * Binds each LocationBean to an item_near_location row in the location list shown by
 * SwitchLocationActivity.
 */
package com.beldador.nothing.version2.near.location;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.LocationBean;
import com.taltato.common.util.StringUtils;

public class NearLocationAdapter extends BaseAdapter2<LocationBean, BaseAdapter2.CommonViewHolder> {

    public NearLocationAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, LocationBean item, int position) {
        // The detail line is hidden when the address is empty. The title falls back to the city
        // when the title is empty, which is the case for the city-only bean SwitchLocationActivity
        // puts first.
        holder.setVisible(R.id.item_near_location_detail, !StringUtils.isEmpty(item.getAddress()));
        holder.setText(R.id.item_near_location_title,
                StringUtils.isEmpty(item.getTitle()) ? item.getCity() : item.getTitle());
        holder.setText(R.id.item_near_location_detail, item.getAddress());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_near_location;
    }

}
