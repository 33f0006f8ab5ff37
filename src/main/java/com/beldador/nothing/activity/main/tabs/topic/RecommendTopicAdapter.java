/*
 * Binds recommended discussion entries into list rows. Each row shows the entry's name, its view
 * and content counts run through formatCount with fixed suffixes, and a cover only when a picture
 * URL exists. Tapping the row opens the topic screen for the entry's id.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.topic.topic.TopicActivity;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.StringUtils;

public class RecommendTopicAdapter extends BaseAdapter2<DiscussRecommendResponseDTO.DiscussRecommend,BaseAdapter2.CommonViewHolder>{


    public RecommendTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final DiscussRecommendResponseDTO.DiscussRecommend item, int position) {
        holder.setText(R.id.item_recommend_read_desc,item.getName());

        holder.setText(R.id.item_recommend_read_num, StringUtils.formatCount(item.getLookCount())+" 浏览");
        holder.setText(R.id.item_recommend_read_content_num, StringUtils.formatCount(item.getContentCount())+" 动态");

        holder.findView(R.id.item_recommend_read_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's item, so rebinding a recycled row replaces the
                // listener and the tap follows the new item.
                TopicActivity.start(context,item.getId());
            }
        });

        // The cover is hidden when there is no picture object or its URL is empty, and an image
        // load starts only for a visible cover. This keeps a recycled row from showing the
        // previous entry's picture.
        boolean visible = (item.getPicture() != null && !StringUtils.isEmpty(item.getPicture().getUrl()));
        holder.setVisible(R.id.item_recommend_read_cover,visible);
        if(visible){
            holder.loadImage(R.id.item_recommend_read_cover,item.getPicture().getUrl());
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_recommend_read;
    }
}
