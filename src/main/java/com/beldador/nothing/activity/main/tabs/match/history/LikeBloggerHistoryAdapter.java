/*
 * Binds each liked outfit to a grid cell that shows its rounded cover, author name and formatted
 * like count, and opens the outfit's detail screen on tap.
 */
package com.beldador.nothing.activity.main.tabs.match.history;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.LikedMatchListResponseDTO;
import com.taltato.common.util.StringUtils;

/**
 * 喜欢的搭配历史记录
 */
public class LikeBloggerHistoryAdapter extends BaseAdapter2<LikedMatchListResponseDTO.LikedMatch, BaseAdapter2.CommonViewHolder> {

    public LikeBloggerHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_like_history_list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, LikedMatchListResponseDTO.LikedMatch item, int position) {
        holder.loadImageRounded(R.id.item_like_history_cover, item.getPicUrl());
        holder.setText(R.id.item_like_history_user_name, item.getUserName());
        // The count goes through StringUtils.formatCount and is wrapped in the label meaning
        // "liked by N people".
        holder.setText(R.id.item_like_history_like_num, "被" + StringUtils.formatCount(item.getLikeCount()) + "人喜欢");
        // The listener is replaced on every bind, so a recycled view opens the item it was bound
        // to last, with GUESS_LIKE passed as the source tag.
        holder.itemView.setOnClickListener(v -> MatchDetailActivity.start(context, item.getMatchId(), LikeBloggerHistoryActivity.GUESS_LIKE));
    }
}
