/*
 * Binds each nearby user to an item_near_user row. A row shows the head image, the name, a
 * verification icon chosen from the user's type, an optional description, and the display text of
 * the user's site.
 */
package com.beldador.nothing.version2.near.user;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.NearUserResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

/**
 * Description : 附近达人-用户Adapter
 */
public class NearUserAdapter extends BaseAdapter2<NearUserResponseDTO.NearUser, BaseAdapter2.CommonViewHolder> {

    public NearUserAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, NearUserResponseDTO.NearUser item, int position) {
        holder.loadHeadImage(R.id.item_near_user_header, item.getHead());
        holder.setText(R.id.item_near_user_name, item.getName());
        // The numeric type is turned into a string by concatenation before it picks the icon.
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.item_near_user_identify),item.getType()+"");
        // The description view is hidden when the text is empty.
        holder.setVisible(R.id.item_near_user_desc, !StringUtils.isEmpty(item.getDescription()));
        holder.setText(R.id.item_near_user_desc, item.getDescription());
        holder.setText(R.id.item_near_user_location, item.getUserSite().getShowText());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_near_user;
    }

}
