/*
 * Shows or hides one recommendation title row. setVisible switches the count between one and zero
 * and refreshes the view, and each bind enables the title layout.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;

public class RecommendTitleAdapter extends BaseRecyclerAdapter<String, ViewHolder> {
    /**
     * Starts false, so the row stays hidden until setVisible(true) is called.
     */
    private boolean visible;

    public RecommendTitleAdapter(Context context) {
        super(context);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (visible) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void bindItem(ViewHolder holder, String item, int position) {
        holder.setEnabled(R.id.video_recomment_title_layout, true);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.recommend_list_title;
    }
}
