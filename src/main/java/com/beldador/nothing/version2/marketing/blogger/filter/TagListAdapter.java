/*
 * Shows Tag_List entries as chips and keeps a multi-selection of at most five, built through
 * toggleTag. bindItem highlights selected chips with the same styles the other filter adapters
 * use.
 */
package com.beldador.nothing.version2.marketing.blogger.filter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseAdapter2<Tag_List,BaseAdapter2.CommonViewHolder> {
    /**
     * setSelected swaps in the caller's list without redrawing, while clearSelected and toggleTag
     * both notify.
     */
    private List<Tag_List> selected = new ArrayList<>();
    public TagListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_screen_conditaiion;
    }

    public List<Tag_List> getSelected(){
        return selected;
    }

    public void clearSelected(){
        selected.clear();
        notifyDataSetChanged();
    }
    public void setSelected(List<Tag_List> selected){
       this.selected= selected;
    }
    public void toggleTag(Tag_List tag){
        if (selected.contains(tag)){
            selected.remove(tag);
        }else{
            // A sixth add is refused with a toast, and removing an already selected tag always
            // works.
            if (selected.size()<5){
                selected.add(tag);
            }else{
                ToastUtils.showMessage("最多只能选择五种风格的标签");
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public void bindItem(CommonViewHolder holder, Tag_List bind, int position) {
        holder.setText(R.id.tv_screen_item,bind.getName());
        // Membership follows Tag_List.equals, so an equal tag from another list also counts as
        // selected.
        if (selected.contains(bind)){
            holder.setBackgroundResource(R.id.tv_screen_item, R.drawable.bg_btn_more);
            holder.setTextColor(R.id.tv_screen_item,R.color.white);
        }else{
            holder.setBackgroundResource(R.id.tv_screen_item,R.drawable.bg_btn_gray);
            holder.setTextColor(R.id.tv_screen_item,R.color.C15);
        }
    }
}
