/*
 * Shows any list of items as text tags, using toString, and tracks which are selected in a map
 * from key to selected position, -1 meaning none. When singleChoice is true each position is its
 * own key, so any number of tags can be on; when false every tag shares key 0, so picking one
 * replaces the last. setSingleChoice and resetSelection set keys 0 to n-1 back to -1, clearing
 * every selection. getSelectedItems turns the map back into items.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ViewHelper;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenericTagAdapter<T> extends BaseAdapter {

    List<T> items;
    Context context;
    /**
     * LinkedHashMap keeps keys in insertion order, which is the order getSelectedItems returns
     * items in.
     */
    private Map<Integer, Integer> selectedPositions;
    private boolean singleChoice = false;
    /**
     * Values of 0 or below show all items.
     */
    private int maxShown = -1;

    public GenericTagAdapter(Context context) {
        setup(context, null);
    }

    public GenericTagAdapter(Context context, List<T> items) {
        setup(context, items);
    }

    public void setMaxShown(int maxShown) {
        this.maxShown = maxShown;
    }

    public int getMaxShown() {
        return maxShown;
    }

    private void setup(Context context, List<T> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        selectedPositions = new LinkedHashMap<>();
        // Fills keys for the items present now; items added later have no key until first toggled,
        // and isSelected reads a missing key as not selected.
        setSingleChoice(singleChoice);
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        for (int i = 0; i < items.size(); i++) {
            selectedPositions.put(i, -1);
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        if (maxShown > 0 && items.size() > maxShown) {
            return maxShown;
        } else {
            return items.size();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TagViewHolder tagViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter_choose_tag, null);
            tagViewHolder = new TagViewHolder(convertView);
            convertView.setTag(tagViewHolder);
        } else {
            tagViewHolder = (TagViewHolder) convertView.getTag();
        }
        tagViewHolder.textView.setText(StringUtils.nullToEmpty(items.get(position).toString()));
        if (isSelected(position)) {
            tagViewHolder.textView.setBackgroundResource(R.color.C8);
            ViewHelper.setTextColorRes(tagViewHolder.textView, R.color.white);
        } else {
            tagViewHolder.textView.setBackgroundResource(R.drawable.bg_search_tag);
            ViewHelper.setTextColorRes(tagViewHolder.textView, R.color.C15);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(position);
            }
        });
        return convertView;
    }

    public void toggleSelect(int position) {
        // With shared key 0 and position 2 on, tapping 5 stores 0 to 5 and tapping 5 again stores
        // 0 to -1.
        int positionKey = singleChoice ? position : 0;
        selectedPositions.put(positionKey, isSelected(position) ? -1 : position);
        notifyDataSetChanged();
    }

    /**
     * 判断tag指定的position处于选中状态
     */
    private boolean isSelected(int position) {
        int positionKey = singleChoice ? position : 0;
        Integer selected = selectedPositions.get(positionKey);
        // The stored value must equal this position, so a shared key holding 2 reads as off for
        // every other position.
        return selected != null && selected == position;
    }

    public void resetSelection() {
        setSingleChoice(singleChoice);
        notifyDataSetChanged();
    }

    public List<Object> getSelectedItems() {
        List<Object> selectedItems = new ArrayList<>();
        if (singleChoice) {
            for (int positionKey : selectedPositions.keySet()) {
                // Every stored -1 is skipped; the rest map to items in key order.
                int value = selectedPositions.get(positionKey);
                if (value >= 0) {
                    try {
                        // A stored position no longer in the list is skipped instead of failing.
                        selectedItems.add(items.get(value));
                    } catch (Exception ex) {
                    }
                }
            }
        } else {
            Integer value = selectedPositions.get(0);
            if (value != null && value >= 0) {
                try {
                    selectedItems.add(items.get(value));
                } catch (Exception ex) {
                }
            }
        }

        return selectedItems;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    class TagViewHolder {
        public TextView textView;

        public TagViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_text);
        }
    }

}
