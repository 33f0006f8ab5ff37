/*
 * Lists custom platforms followed by one trailing "add" row, with no title row, so row i maps
 * straight to base data index i. getItemCount adds one, and getCustomPlat returns null for the
 * last row. bindItem draws either the add row or a platform row: a tap on the platform row's cover
 * reports removal by id, and its button reports edit with the bean, both to the listener from
 * setListener. All rows share one layout.
 */
package com.beldador.nothing.version2.info.add.platform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.bean.CustomPlatBean;

public class CustomPlatAdapter extends BaseRecyclerAdapter {

    public interface CustomPlatListener {
        void onAddClick();

        void onRemove(int id);

        void onEdit(CustomPlatBean brandBean);
    }

    private CustomPlatListener listener;

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        bindItem((ViewHolder) viewHolder, (CustomPlatBean) item, position);
    }

    @Override
    public Object getItem(int position) {
        return getCustomPlat(position);
    }

    public CustomPlatAdapter(Context context) {
        super(context);
    }

    public void setListener(CustomPlatListener listener) {
        this.listener = listener;
    }

    public void bindItem(ViewHolder viewHolder, final CustomPlatBean bean, final int position) {
        // With 2 platforms the count is 3 and row 2 is the add row; with none, row 0 is the add
        // row.
        if (position == getItemCount() - 1) {
            viewHolder.setImageResource(R.id.item_social_info_cover, R.drawable.iv_add_tip);
            viewHolder.setText(R.id.item_social_info_plat_name, "添加其他平台");
            viewHolder.setVisible(R.id.item_social_info_name, false);
            // Hides the nickname and edit button that a recycled platform row may have shown;
            // platform rows turn them back on.
            viewHolder.setVisible(R.id.item_social_info_operate_btn, false);
            View.OnClickListener addClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the tap counts only if this row is
                    // still the last one.
                    if (position != getItemCount() - 1) return;
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            };
            // Both the whole row and the cover icon fire the add callback.
            viewHolder.itemView.setOnClickListener(addClick);
            viewHolder.getView(R.id.item_social_info_cover).setOnClickListener(addClick);
        } else {
            // getCustomPlat yields null for the add row, so a null bean returns without binding.
            if (bean == null) return;
            viewHolder.setImageResource(R.id.item_social_info_cover, R.drawable.iv_remove_tip);
            viewHolder.setText(R.id.item_social_info_plat_name, bean.getPlatformName());
            viewHolder.setText(R.id.item_social_info_name, bean.getNickName());
            viewHolder.setVisible(R.id.item_social_info_name, true);
            viewHolder.setVisible(R.id.item_social_info_operate_btn, true);
            viewHolder.setText(R.id.item_social_info_operate_btn, "编辑");
            viewHolder.setTextColor(R.id.item_social_info_operate_btn, R.color.C8);
            viewHolder.setBackgroundResource(R.id.item_social_info_operate_btn, R.drawable.btn_round_gray);

            // The cover icon removes by id; the edit button below passes the bean itself.
            viewHolder.getView(R.id.item_social_info_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemove(bean.getId());
                    }
                }
            });

            viewHolder.getView(R.id.item_social_info_operate_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEdit(bean);
                    }
                }
            });
        }

    }

    // One extra row for the trailing "add" row.
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }


    /**
     * Null for the last (add) row; otherwise the base item at the same position.
     */
    public CustomPlatBean getCustomPlat(int position) {
        if (position == getItemCount() - 1) return null;
        return (CustomPlatBean) super.getItem(position);
    }


    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_social_info;
    }
}
