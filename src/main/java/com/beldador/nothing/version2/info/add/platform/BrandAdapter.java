/*
 * Shows a brand list in a RecyclerView, with a title row on top and an "add" row at the bottom
 * wrapped around the base adapter's data. getItemCount adds the two extra rows, and
 * getItemViewType with getLayoutRes gives position 0 the title layout. getBrand and getItem shift
 * positions by one, so base data index i sits at row i+1. bindItem fills each row and routes taps
 * to the BrandListener set through setListener: add, remove by id, or edit with the bean.
 */
package com.beldador.nothing.version2.info.add.platform;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.bean.BrandBean;
import com.taltato.common.util.StringUtils;

public class BrandAdapter extends BaseRecyclerAdapter {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Callbacks fired from row taps; every tap is skipped while no listener is set.
     */
    public interface BrandListener {
        void onAddClick();

        void onRemove(int id);

        void onEdit(BrandBean brandBean);
    }

    private BrandListener listener;

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        bindItem((ViewHolder) viewHolder, (BrandBean) item, position);
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    public void setListener(BrandListener listener) {
        this.listener = listener;
    }

    public BrandAdapter(Context context) {
        super(context);
    }


    /**
     * Rows by position with n brands: 0 is the title, 1..n are brands, and n+1 is the add row. For
     * example, 3 brands give 5 rows, and row 4 is the add row; with no brands the add row is
     * position 1.
     */
    public void bindItem(ViewHolder viewHolder, final BrandBean bean, final int position) {
        if (getItemViewType(position) == TYPE_TITLE) {
            viewHolder.setText(R.id.item_social_info_title, "我常安利的品牌");
        } else {
            if (position == getItemCount() - 1) {
                viewHolder.setImageResource(R.id.item_social_info_cover, R.drawable.iv_add_tip);
                viewHolder.setText(R.id.item_social_info_plat_name, "添加品牌");
                viewHolder.setTextColor(R.id.item_social_info_plat_name, R.color.C15);
                // A recycled holder may come from a brand row, so the add row hides the edit
                // button, price and divider that brand rows turn on.
                viewHolder.setVisible(R.id.item_social_info_operate_btn, false);
                viewHolder.setVisible(R.id.item_social_info_name, false);
                viewHolder.setVisible(R.id.item_social_info_line, false);
                View.OnClickListener addClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured at bind time; if the list has grown without this
                        // row being rebound, it is no longer last and the tap is ignored.
                        if (position != getItemCount() - 1) return;
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                };
                viewHolder.getView(R.id.item_root_layout).setOnClickListener(addClick);
                viewHolder.getView(R.id.item_social_info_cover).setOnClickListener(addClick);
            } else {
                // getBrand returns null for the title and add rows, so a null bean returns without
                // binding.
                if (bean == null) return;
                viewHolder.setImageResource(R.id.item_social_info_cover, R.drawable.iv_remove_tip);
                viewHolder.setText(R.id.item_social_info_plat_name, bean.getName());
                viewHolder.setTextColor(R.id.item_social_info_plat_name, R.color.black);
                ((TextView) viewHolder.getView(R.id.item_social_info_plat_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Re-shows the views the add row hides, since this holder may have been an add row
                // before.
                viewHolder.setVisible(R.id.item_social_info_operate_btn, true);
                viewHolder.setVisible(R.id.item_social_info_name, true);
                viewHolder.setVisible(R.id.item_social_info_line, true);
                // The price goes through StringUtils.formatPrice and gets a currency unit
                // appended.
                viewHolder.setText(R.id.item_social_info_name, StringUtils.formatPrice(bean.getPrice()) + "元");
                viewHolder.setText(R.id.item_social_info_plat_name, bean.getName());
                viewHolder.setText(R.id.item_social_info_operate_btn, "编辑");
                viewHolder.setTextColor(R.id.item_social_info_operate_btn, R.color.C8);
                viewHolder.setBackgroundResource(R.id.item_social_info_operate_btn, R.drawable.btn_round_gray);
                // Tapping the cover icon on a brand row asks for removal by the bean's id; the
                // edit button below hands over the whole bean.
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

    }

    // One extra row for the title and one for the trailing "add" row.
    @Override
    public int getItemCount() {
        return super.getItemCount() + 2;
    }


    /**
     * Returns null for the title (0) and the add row (last); otherwise maps the row to base index
     * position-1, so row 1 gives the first brand.
     */
    public BrandBean getBrand(int position) {
        if (position == 0 || position == getItemCount() - 1) return null;

        return (BrandBean) super.getItem(position - 1);
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == TYPE_TITLE) return R.layout.item_social_title_tip;
        return R.layout.item_social_info;
    }

    /**
     * Only position 0 is the title type; every other row, the add row included, uses TYPE_ITEM and
     * the shared item layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }
}
