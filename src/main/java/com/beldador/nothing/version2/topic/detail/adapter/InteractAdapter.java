/*
 * Shows one interaction row for a discussion: view count, praise icon and count, and collect icon
 * and count. All of it is read from the discussion stored by setDiscuss rather than from the
 * adapter's item list. Clicks on the praise or collect area pass the discussion id to the
 * InteractListener when one is set. The row count is fixed at one, so the row is bound even before
 * a discussion exists, and it stays unfilled until setDiscuss triggers a rebind.
 */
package com.beldador.nothing.version2.topic.detail.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.response.RequestDiscussDetailResponseDTO;
import com.taltato.common.util.StringUtils;

/**
 * description TopicInteractView
 */

public class InteractAdapter extends BaseRecyclerAdapter<RequestDiscussDetailResponseDTO, BaseRecyclerAdapter.ViewHolder> {

    private InteractListener listener;
    /**
     * Source of all row data; bindItem ignores its item argument.
     */
    private RequestDiscussDetailResponseDTO discuss;

    public InteractAdapter(Context context) {
        super(context);
    }

    public void setDiscuss(RequestDiscussDetailResponseDTO discuss) {
        this.discuss = discuss;
        notifyDataSetChanged();
    }

    public RequestDiscussDetailResponseDTO getDiscuss() {
        return discuss;
    }

    public void setListener(InteractListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, RequestDiscussDetailResponseDTO item, int position) {
        // Until a discussion is set, nothing is bound, including the click listeners.
        if (this.discuss == null) return;
        holder.setText(R.id.item_topic_detail_interact_look_num, StringUtils.formatCount(discuss.getLookCount()) + " 浏览");
        // Praised requires exactly 1, while collected accepts any positive value.
        boolean isPraise = discuss.getHasPraise() == 1;
        boolean isCollect = discuss.getHasCollect() > 0;
        holder.setImageResource(R.id.item_topic_detail_interact_praise_iv, isPraise ? R.drawable.iv_thumb_select : R.drawable.iv_thumd_normal);
        // A zero or negative count shows the label text instead of a number; positive counts go
        // through StringUtils.formatCount.
        holder.setText(R.id.item_topic_detail_interact_praise_num, discuss.getPraiseCount() <= 0 ? "赞" : StringUtils.formatCount(discuss.getPraiseCount()));
        holder.setImageResource(R.id.item_topic_detail_interact_collect_iv, isCollect ? R.drawable.home_starred_btn : R.drawable.home_star_btn);
        holder.setText(R.id.item_topic_detail_interact_collect_num, discuss.getCollectCount() > 0 ? StringUtils.formatCount(discuss.getCollectCount()) : "收藏");
        holder.findView(R.id.item_topic_detail_interact_collect_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The id is read from the field when clicked, so a later setDiscuss is
                            // used even without a rebind.
                            listener.onCollectClick(discuss.getId());
                        }
                    }
                }
        );
        holder.findView(R.id.item_topic_detail_interact_praise_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPraiseClick(discuss.getId());
                        }
                    }
                }
        );
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_topic_detail_interact;
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the item list holds.
        return 1;
    }

    public interface InteractListener {

        void onCollectClick(String id);

        void onPraiseClick(String id);
    }
}
