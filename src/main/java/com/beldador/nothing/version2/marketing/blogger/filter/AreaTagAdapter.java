/*
 * Shows area tags as a list of Child items and keeps up to five selected ones, which bindItem
 * highlights. toggleChild and clearSelected change the selection and redraw. updateList moves the
 * selected tags to the front, inserts a "view more" entry marked by id "123", and shows or hides a
 * given layout depending on how long the list is. bindItem gives that marker entry its own style
 * instead of selection styling.
 */
package com.beldador.nothing.version2.marketing.blogger.filter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.http.javabean.Child;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaTagAdapter extends BaseAdapter2<Child, BaseAdapter2.CommonViewHolder> {
    /**
     * Membership is checked with contains and indexOf, so it follows Child.equals. setSelectedList
     * replaces this reference with the caller's list, so after that call both sides share one
     * list.
     */
    private List<Child> selected = new ArrayList<>();
    public AreaTagAdapter(Context context) {
        super(context);
    }

    public void toggleChild(Child child){
        if (selected.contains(child)){
            selected.remove(child);
        }else {
            // A sixth tag is refused with a toast while removal always works, so this method never
            // grows the selection past five.
            if (selected.size() >= 5){
                ToastUtils.showMessage("最多只能选择五种地区的标签");
            }else{
                selected.add(child);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelected(){
        selected.clear();
        notifyDataSetChanged();
    }
    public void updateList(RelativeLayout layout){
        List<Child> chls = getItems();
        // Selected tags are pulled out and each is re-inserted at index 0, so they end up first in
        // reverse order: selected [A, B] gives [B, A, ...rest].
        chls.removeAll(getSelectedList());
        for (Child child : getSelectedList()){
            chls.add(0,child);
        }
        Child more = new Child();
        more.setName("查看更多");
        more.setId("123");
        // With more than 15 entries the marker goes at index 15, right after the first 15 tags;
        // otherwise it is appended. For example, 20 tags put the marker at position 15, giving 21
        // entries.
        if (chls != null && chls.size() > 15){
            chls.add(15,more);
        }else{
            chls.add(more);
        }
        // The count already includes the marker, so 7 tags plus the marker (8 entries) make the
        // layout visible.
        if (chls != null && chls.size() >= 8){
            layout.setVisibility(View.VISIBLE);
        }else{
            layout.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public void setSelectedList(List<Child> selected){
        this.selected = selected;
        notifyDataSetChanged();
    }

    public List<Child> getSelectedList(){
        return selected;
    }
    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_screen_conditaiion;
    }

    @Override
    public void bindItem(CommonViewHolder holder, Child bind, int position) {
        // Id "123" identifies the marker built in updateList; it gets color C8 at size 10 and
        // skips selection styling.
        if (getItem(position).getId().equals("123")){
            holder.setTextColor(R.id.tv_screen_item,R.color.C8);
            holder.setTextSize(R.id.tv_screen_item,10);
            holder.setBackgroundResource(R.id.tv_screen_item,R.drawable.bg_btn_c8);
        }else{
            if (selected.contains(bind)){
                holder.setBackgroundResource(R.id.tv_screen_item, R.drawable.bg_btn_more);
                holder.setTextColor(R.id.tv_screen_item,R.color.white);
                // Copies the bound item's name onto the equal element in the selection, so
                // selected entries carry the displayed name.
                selected.get(selected.indexOf(bind)).setName(bind.getName());
            }else{
                holder.setBackgroundResource(R.id.tv_screen_item,R.drawable.bg_btn_gray);
                holder.setTextColor(R.id.tv_screen_item,R.color.C15);
            }
            holder.setTextSize(R.id.tv_screen_item,14);
        }

        holder.setText(R.id.tv_screen_item,bind.getName());
    }
}
