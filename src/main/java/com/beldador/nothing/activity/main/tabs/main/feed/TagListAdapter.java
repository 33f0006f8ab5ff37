/*
 * Shows tag names as a row of selectable labels, with at most one selected at a time. Callers fill
 * the list through getTags() and then notify the adapter. selectedPosition, -1 for none, is shared
 * between the styling in bindItem and the click handler. A tap toggles the selection, redraws
 * every row and then reports the change to the owning TagChooseHeadView. setSelectedPosition
 * changes the selection from outside without that report.
 */
package com.beldador.nothing.activity.main.tabs.main.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.widget.TagChooseHeadView;
import com.beldador.nothing.util.AppResources;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {

    Context context;

    /**
     * This is the live data list: getTags hands it out directly, so the caller's changes need a
     * notifyDataSetChanged to show.
     */
    List<Tag_List> tags;

    /**
     * -1 means nothing is selected; any other value is an index into tags.
     */
    int selectedPosition = -1;

    /**
     * May be null, and the click handler checks for that before calling it.
     */
    TagChooseHeadView listener;

    public TagListAdapter(Context context, TagChooseHeadView listener) {
        this.context = context;
        tags = new ArrayList<>();
        selectedPosition = -1;
        this.listener = listener;
    }


    /**
     * Returns the list itself, not a copy, so whatever the caller adds becomes the adapter's data.
     */
    public List<Tag_List> getTags() {
        return tags;
    }

    @Override public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(TagViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public TagViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_tab_main_head_view_list, null);
        return new TagViewHolder(view);
    }

    public void bindItem(TagViewHolder holder, int position) {
        //修改选中样式
        if (position == selectedPosition) {
            holder.text.setBackgroundResource(R.drawable.systag_choose_on);
            holder.text.setTextColor( AppResources.getColor(R.color.white));
        } else {
            holder.text.setBackgroundResource(R.color.translucent_background);
            holder.text.setTextColor(AppResources.getColor(R.color.C21));
        }

        //设置margin
        LinearLayout.LayoutParams text_pamerm = (LinearLayout.LayoutParams) holder.text.getLayoutParams();

        // The outer side of the first and last items gets padding_lr, and the sides facing a
        // neighbour get 5dp. For example, with 3 tags, position 0 gets padding_lr left and 5dp
        // right, position 2 gets 5dp left and padding_lr right, and position 1 gets 5dp on both
        // sides. With a single tag only this first branch runs, so its right margin is 5dp.
        if (position == 0) {
            text_pamerm.leftMargin = (int) AppResources.getResources().getDimension(R.dimen.padding_lr);
            text_pamerm.rightMargin = DensityUtil.dip2px(context, 5);
        } else if (position + 1 >= tags.size()) {
            text_pamerm.leftMargin = DensityUtil.dip2px(context, 5);
            text_pamerm.rightMargin = (int) AppResources.getResources().getDimension(R.dimen.padding_lr);
        } else {
            text_pamerm.leftMargin = DensityUtil.dip2px(context, 5);
            text_pamerm.rightMargin = text_pamerm.leftMargin;
        }

        holder.text.setLayoutParams(text_pamerm);

        // 修改内容
        holder.text.setText(StringUtils.toDisplayText(tags.get(position).getName()));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the already selected tag clears the selection to -1; tapping any other
                // tag moves the selection there.
                if (selectedPosition == position) {
                    //恢复初始位置
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                // A full redraw is needed because both the previously selected row and the new one
                // change style.
                notifyDataSetChanged();

                // The listener runs after selectedPosition is updated, so getSelectedPosition
                // already returns the new value.
                if (listener != null)
                    listener.onRowSelectionChanged(TagListAdapter.this);
            }
        });


    }

    @Override public int getItemCount() {
        return tags.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This redraws all rows but does not call the listener, unlike a tap.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public TagViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_text);

        }
    }


}
