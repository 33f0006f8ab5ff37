/*
 * Tracks which CommonItemBean rows are selected, keeping only their ids in a list. bindItem sets
 * each row's checkbox from isSelected, and a row tap calls toggleSelect and flips that checkbox by
 * hand. selectAll adds ids in bulk and refreshes the list. getSelectedList rebuilds the chosen
 * beans by scanning the current items, so an id whose item is no longer listed stays stored but is
 * not returned.
 */
package com.beldador.nothing.version2.beblogger.bloggerinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.CommonItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用编辑资料的adapter
 */
public class CommonItemAdapter extends BaseAdapter2<CommonItemBean, BaseAdapter2.CommonViewHolder> {
    /**
     * Ids of the selected rows, in the order they were picked. getSelectedIds returns this same
     * list, so a caller that edits it changes the selection with no refresh.
     */
    private List<String> selectedIds;
    public CommonItemAdapter(Context context) {
        super(context);
        selectedIds = new ArrayList<>();
        context2=context;
    }

    private Context context2;
    @Override
    public void bindItem(final BaseAdapter2.CommonViewHolder holder, final CommonItemBean bean, final int position) {
        // The row is read from getItems() at this position, and the click listener captures it, so
        // each tap toggles the bean that this row was bound to.
        final CommonItemBean item = getItems().get(position);
        RelativeLayout rl_item=holder.findView(R.id.rl_item);
        final CheckBox checkBox=holder.findView(R.id.cb_choose);
        checkBox.setChecked(isSelected(item));
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleSelect changes only the id list and does not refresh, so the checkbox is
                // flipped here by hand to stay in step with it.
                toggleSelect(item);
                    checkBox.setChecked(!checkBox.isChecked());
            }
        });
        holder.setText(R.id.tv_text, bean.getName());
    }

    public boolean isSelected(CommonItemBean bean){
        return getSelectedIds().contains(bean.getId());
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * The selected items of the list, in list order.
     */
    public List<CommonItemBean> getSelectedList() {
        List<CommonItemBean> selected = new ArrayList<>();
        for (CommonItemBean item : getItems()) {
            if (isSelected(item)) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void selectAll(List<CommonItemBean> items){
        for (CommonItemBean item:
                items) {
            // Ids already present are skipped, so repeated calls add no duplicates; an empty list
            // still triggers a refresh.
            if (!getSelectedIds().contains(item.getId())) {
                getSelectedIds().add(item.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelect(CommonItemBean item){
        if (getSelectedIds().contains(item.getId())){
            getSelectedIds().remove(item.getId());
        }else{
            getSelectedIds().add(item.getId());
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_write_datum_common;
    }
}
