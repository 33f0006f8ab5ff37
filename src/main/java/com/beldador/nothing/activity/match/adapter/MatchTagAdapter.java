/*
 * Shows a list of tag labels in a RecyclerView and draws one row as selected. Callers fill the
 * list with setTags or appendTags and move the highlight with setSelectedIndex. Each change
 * rebinds every row, and bindTag picks the text colour and background by comparing the row
 * position with the stored index.
 */
package com.beldador.nothing.activity.match.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.MatchTagBean;

import java.util.ArrayList;
import java.util.List;

public class MatchTagAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MatchTagBean> tags;
    /**
     * Defaults to 0, so the first tag is highlighted until setSelectedIndex is called. An index
     * outside the list highlights no row.
     */
    private int selectedIndex;


    public MatchTagAdapter(Context context) {
        this.context = context;
        tags = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference rather than a copy. A null list makes getItemCount report
     * 0.
     */
    public void setTags(List<MatchTagBean> items) {
        this.tags = items;
        notifyDataSetChanged();
    }
    /**
     * Null or empty input returns without a redraw.
     */
    public void appendTags(List<MatchTagBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.tags.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The position is not range-checked. The method returns null only when the list is null or
     * empty.
     */
    public MatchTagBean getTag(int position) {
        if (tags != null && tags.size() > 0) {
            return this.tags.get(position);
        }
        return null;
    }
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag(((TagViewHolder) holder), position);
    }


    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_detail_tag, parent, false));

    }

    /**
     * Only the row equal to selectedIndex gets the selected style. setSelectedIndex therefore
     * needs a full rebind so the previously selected row returns to the normal style.
     */
    public void bindTag(TagViewHolder viewHolder, int position) {
        viewHolder.tagText.setText(tags.get(position).getTagLabel());
        if (selectedIndex == position) {
            viewHolder.tagText.setTextColor(context.getResources().getColor(R.color.C26));
            viewHolder.tagText.setBackgroundResource(R.drawable.item_tag_selected);
        } else {
            viewHolder.tagText.setTextColor(context.getResources().getColor(R.color.C15));
            viewHolder.tagText.setBackgroundResource(R.drawable.item_tag_normal);
        }
    }




    @Override
    public int getItemCount() {
        // Guards against a null list, which setTags can store.
        return tags != null && tags.size() > 0 ? tags.size() : 0;
    }


    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public TagViewHolder(View view) {
            super(view);
            tagText = view.findViewById(R.id.tab_text);
        }
    }

}
