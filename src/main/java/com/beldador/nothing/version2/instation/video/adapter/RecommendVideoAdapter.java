/*
 * Lists recommended items in a row, followed by one footer at the end. Positions 0 to size-1 are
 * items and the position equal to the size is the footer; getItemCount, getVideo and
 * getItemViewType all rely on that split. Tapping an item's image records an analytics event. It
 * then opens a video page when the item's type is 1, or an article page for any other type.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.instation.video.ArticleActivity;
import com.beldador.nothing.version2.instation.video.InstationVideoActivity;
import com.taltato.common.module.response.VideoRecommendResponseDTO;
import com.umeng.analytics.MobclickAgent;

public class RecommendVideoAdapter extends BaseAdapter2 {
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_VIDEO = 1;

    private boolean loaded = true;

    public RecommendVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // With no items the count is still one, for the footer alone. With five items the count is
        // six, and the footer sits at position 5.
        if (items == null || items.size() <= 0) {
            return 1;
        }
        return 1 + items.size();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object object, int position) {
        bindVideo((CommonViewHolder) holder, (VideoRecommendResponseDTO.VideoRecommendResponse) object, position);
    }

    public void bindVideo(CommonViewHolder holder, final VideoRecommendResponseDTO.VideoRecommendResponse bean, final int position) {
        // The footer position yields a null bean, which binds nothing.
        if (bean == null) {
            return;
        }
        final int type = bean.getType();
        // The play icon is visible only for type-1 entries; the click uses the same test to choose
        // the page it opens.
        holder.setVisible(R.id.item_recommend_video_play, type == 1);
        // getPicture() is used without a check, so every recommendation needs a picture here.
        holder.loadImageIfChanged(R.id.recommend_item_video_iv, bean.getPicture().getUrl());
        holder.setText(R.id.recommend_item_video_title, bean.getTitle());

        holder.findView(R.id.recommend_item_video_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "video_detail_recommend");
                if (type == 1) {
                    InstationVideoActivity.start(context, bean.getId());
                } else {
                    ArticleActivity.start(context, bean.getId());
                }
            }
        });
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    // the position after the last video is the footer
    public VideoRecommendResponseDTO.VideoRecommendResponse getVideo(int position) {
        // The position equal to the list size is the footer and maps to no item; for example, with
        // three items, position 3 returns null.
        if (position == items.size()) {
            return null;
        }
        return (VideoRecommendResponseDTO.VideoRecommendResponse) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {

        if (position == items.size()) {
            return TYPE_FOOTER;
        } else  {
            return TYPE_VIDEO;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Type 0 marks the footer position; every other position uses the item layout.
        if (viewType == TYPE_FOOTER) {
            return R.layout.item_commend_footer;
        }
        return R.layout.activity_video_recommend;
    }
}
