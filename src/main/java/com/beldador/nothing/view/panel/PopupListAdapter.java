/*
 * Backs the popup's RecyclerView with one text item per string. ListPopupHelper sets the anchor
 * view, anchor position and click listener before attaching it. A tap reports those together with
 * the tapped item's view and position, then asks the helper to dismiss the popup.
 */
package com.beldador.nothing.view.panel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.R;

import java.util.List;

public class PopupListAdapter extends RecyclerView.Adapter {

    /**
     * anchorView and anchorPosition identify what the popup was opened for; they are only passed
     * back through onItemClick.
     */
    private View anchorView;
    private int anchorPosition;
    /**
     * 持有父 PopupHelper，用于点击后关闭弹窗
     */
    private ListPopupHelper popupHelper;
    private List<String> items;
    private ItemClickListener itemClickListener;

    public PopupListAdapter(ListPopupHelper popupHelper, List<String> strings) {
        this.popupHelper = popupHelper;
        this.items = strings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only makes PopupViewHolder instances.
        bindItemView((PopupViewHolder) holder, position);
    }

    public PopupViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_list, parent, false);
        final PopupViewHolder viewHolder = new PopupViewHolder(view);
        viewHolder.textView = (TextView) view.findViewById(R.id.tv_popup);
        return viewHolder;
    }

    public void bindItemView(final PopupViewHolder holder, final int position) {
        holder.textView.setText(items.get(position));

        // 设置点击事件
        if (itemClickListener != null) {
            // No click handler is set when no listener existed at bind time, so taps then do
            // nothing and the popup stays open.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(anchorView, anchorPosition, holder.itemView, position);
                    // Dismissal follows the callback and goes through the helper that created this
                    // adapter.
                    popupHelper.dismissPopup();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public int getAnchorPosition() {
        return anchorPosition;
    }

    public void setAnchorPosition(int anchorPosition) {
        this.anchorPosition = anchorPosition;
    }

    /**
     * Called by ListPopupHelper.release so the adapter no longer references the anchor view.
     */
    public void clearAnchorView() {
        anchorView = null;
    }

    public interface ItemClickListener {
        void onItemClick(View anchorView, int anchorPosition, View itemView, int position);
    }

    public static class PopupViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PopupViewHolder(View itemView) {
            super(itemView);
        }
    }

}
