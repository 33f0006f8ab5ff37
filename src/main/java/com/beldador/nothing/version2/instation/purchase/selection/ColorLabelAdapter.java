/*
 * Binds each color option's name into a label cell and styles it in one of three ways. Items that
 * cannot be checked look disabled, the item at the base adapter's selected position is
 * highlighted, and every other item looks plain. BaseAdapter2 tracks the selection.
 */
package com.beldador.nothing.version2.instation.purchase.selection;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.ProColors;

public class ColorLabelAdapter extends BaseAdapter2<ProColors, BaseAdapter2.CommonViewHolder>{

    public ColorLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, ProColors item, int position) {
        holder.setText(R.id.item_label_text, item.getColorName());
        // The disabled check runs first, so an item that cannot be checked stays greyed even when
        // it sits at the selected position.
        if (item.isCanNotCheck()) {
            holder.setTextColor(R.id.item_label_text, R.color.C4);
            holder.setBackgroundResource(R.id.item_label_text, R.drawable.item_tag_un_selected);
        } else {
            if (position == getSelectedPosition()) {
                holder.setTextColor(R.id.item_label_text, R.color.white);
                holder.setBackgroundResource(R.id.item_label_text, R.drawable.bg_corner_black);
            } else {
                holder.setTextColor(R.id.item_label_text, R.color.C15);
                holder.setBackgroundResource(R.id.item_label_text, R.drawable.bg_label);
            }
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_label_list;
    }
}
