/*
 * Feeds a RecyclerView list of recommended topics that has one header row in front. Position 0
 * uses the header layout and view type, and every later position maps to the base adapter's item
 * at position minus one. getItemCount, getItemViewType, getItem and getRecommend all apply that
 * same one-row shift, so they must be changed together. bindRecommendItem fills either the header
 * or a topic row, and a tap on a topic row opens that topic.
 */
package com.beldador.nothing.version2.topic.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.topic.topic.TopicActivity;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.StringUtils;

public class RecommendReadAdapter extends BaseRecyclerAdapter {

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_HEAD = 1;

    public RecommendReadAdapter(Context context) {
        super(context);
    }

    /**
     * At position 0 the recommend argument is not read, since getItem returns null for the header;
     * only the header title is set and its check-comment view is hidden. Topic rows fill the name
     * and the formatted view and content counts, and a tap opens TopicActivity with the topic id.
     */
    public void bindRecommendItem(ViewHolder holder, final DiscussRecommendResponseDTO.DiscussRecommend recommend, int position) {
        if(position == 0) {
            holder.setText(R.id.item_topic_detail_comment_num, "推荐阅读");
            holder.setVisible(R.id.item_topic_detail_check_comment, false);
        } else {
            holder.setText(R.id.item_recommend_read_desc, recommend.getName());
            holder.setText(R.id.item_recommend_read_num, StringUtils.formatCount(recommend.getLookCount()) + " 浏览");
            holder.setText(R.id.item_recommend_read_content_num, StringUtils.formatCount(recommend.getContentCount()) + " 动态");
            holder.getView(R.id.item_recommend_read_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.start(context, recommend.getId());
                }
            });
            // Without a picture the method returns before the cover is set, but the texts and
            // click listener above are already applied.
            if(recommend.getPicture() == null) {
                return;
            }
            holder.setImage(R.id.item_recommend_read_cover, recommend.getPicture().getUrl());
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        if(viewType == TYPE_HEAD) {
            return R.layout.item_topic_detail_comment_head;
        }
        return R.layout.item_recommend_read;
    }

    @Override
    public int getItemCount() {
        // 第0项为标题头
        if(items != null && items.size() > 0) {
            // One extra row is added for the header, so 3 topics give 4 rows; a null or empty list
            // gives zero rows, so the header never shows alone.
            return items.size() + 1;
        }
        return 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindRecommendItem((ViewHolder) holder, (DiscussRecommendResponseDTO.DiscussRecommend) item, position);
    }

    public DiscussRecommendResponseDTO.DiscussRecommend getRecommend(int position) {
        if(position == 0) {
            return null;
        }
        // Undoes the header shift, so position 1 maps to base item 0.
        return (DiscussRecommendResponseDTO.DiscussRecommend) super.getItem(position - 1);
    }

    @Override
    public Object getItem(int position) {
        return getRecommend(position);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }
}
