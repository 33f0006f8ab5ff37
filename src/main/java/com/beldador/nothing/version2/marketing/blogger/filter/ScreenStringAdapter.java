/*
 * Shows plain strings as chips in item_screen_conditaiion and highlights the one entry whose
 * position equals BaseAdapter2's getSelectedPosition, giving single-choice styling.
 */
package com.beldador.nothing.version2.marketing.blogger.filter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;

public class ScreenStringAdapter extends BaseAdapter2<String,BaseAdapter2.CommonViewHolder> {
    public ScreenStringAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_screen_conditaiion;
    }

    @Override
    public void bindItem(CommonViewHolder holder, String bind, int position) {
        holder.setText(R.id.tv_screen_item,bind);
        // Only one position can match, so at most one chip gets the white-on-bg_btn_more style;
        // every other chip is gray.
        if (getSelectedPosition() == position){
            holder.setBackgroundResource(R.id.tv_screen_item, R.drawable.bg_btn_more);
            holder.setTextColor(R.id.tv_screen_item,R.color.white);
        }else{
            holder.setBackgroundResource(R.id.tv_screen_item,R.drawable.bg_btn_gray);
            holder.setTextColor(R.id.tv_screen_item,R.color.C15);
        }
    }
}
