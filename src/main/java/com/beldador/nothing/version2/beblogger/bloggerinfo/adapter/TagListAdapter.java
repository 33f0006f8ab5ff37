/*
 * Runs a tag picker list that keeps selected tags by id and allows at most two. When a third tag
 * is added, toggleSelect drops the oldest id and refreshes the list so the dropped row's checkbox
 * clears. bindItem sets each checkbox from the id list, wires a row tap to toggleSelect plus a
 * manual checkbox flip, and staggers the rows by position. getSelectedList rebuilds the chosen
 * Tag_List beans by scanning the current items.
 */
package com.beldador.nothing.version2.beblogger.bloggerinfo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Tag_List;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表的adapter
 */
public class TagListAdapter extends BaseAdapter2<Tag_List, BaseAdapter2.CommonViewHolder> {
    private List<String> selectedIds;
    private Context context3;
    public TagListAdapter(Context context) {
        super(context);
        context3=context;
        selectedIds = new ArrayList<>();
    }

    @Override
    public void bindItem(final BaseAdapter2.CommonViewHolder holder, Tag_List bean, final int position) {
        final Tag_List item = getItems().get(position);
        RelativeLayout rl_item=holder.findView(R.id.rl_item);
        final CheckBox checkBox=holder.findView(R.id.cb_choose);
        checkBox.setChecked(isSelected(item));
        // Rows cycle left, centre, right by position modulo 3. Positions 0, 3 and 6 go left, 4 is
        // centred (4 % 3 = 1) and 5 goes right.
        switch (position%3){
            case 0:rl_item.setGravity(Gravity.LEFT);break;
            case 1:rl_item.setGravity(Gravity.CENTER_HORIZONTAL);break;
            case 2:rl_item.setGravity(Gravity.RIGHT);break;
        }
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelect(item);
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        holder.setText(R.id.tv_text, bean.getName());
    }

    public boolean isSelected(Tag_List bean){
        return getSelectedIds().contains(bean.getId());
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * The selected items of the list, in list order.
     */
    public List<Tag_List> getSelectedList() {
        List<Tag_List> selected = new ArrayList<>();
        for (Tag_List item : getItems()) {
            if (isSelected(item)) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void selectAll(List<Tag_List> items){
        for (Tag_List item:
                items) {
            // Duplicates are skipped here, but the two-tag limit in toggleSelect is not applied,
            // so this call can leave more than two ids selected.
            if (!getSelectedIds().contains(item.getId())) {
                getSelectedIds().add(item.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelect(Tag_List item){
        if (getSelectedIds().contains(item.getId())){
            getSelectedIds().remove(item.getId());
        }else{
            // 最多选中两个，超出时移除最早选中的
            if(getSelectedIds().size()>=2){
                // Ids are appended in tap order, so index 0 is the oldest. With [a, b] selected,
                // tapping c removes a and leaves [b, c]; the refresh rebinds a's row so its
                // checkbox clears.
                getSelectedIds().remove(0);
                notifyDataSetChanged();
            }
            getSelectedIds().add(item.getId());
        }
    }

    @Override public int getLayoutRes(int viewType) { return R.layout.item_write_datum_common; }
}
