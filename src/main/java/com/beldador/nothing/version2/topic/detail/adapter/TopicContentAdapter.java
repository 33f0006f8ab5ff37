/*
 * Renders article content blocks, where type 2 is an image block and any other type is a text
 * block. Non-empty text is linkified through MarkdownLinkHelper. Images are fitted to the screen
 * width minus 40dp, keeping their aspect ratio.
 */
package com.beldador.nothing.version2.topic.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.MarkdownLinkHelper;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.bean.TopicContentBean;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;

/**
 * description 文章内容类型，包括文字和图片类型
 */

public class TopicContentAdapter extends BaseRecyclerAdapter<TopicContentBean, BaseRecyclerAdapter.ViewHolder> {

    public TopicContentAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ViewHolder holder, TopicContentBean item, int position) {
        boolean image = item.getType() == 2;
        holder.setVisible(R.id.item_topic_detail_image, image);
        holder.setVisible(R.id.item_topic_detail_content, !image);
        TextView viewById = (TextView) holder.findView(R.id.item_topic_detail_content);
        // Empty text is set directly; non-empty text is linkified, which casts context to
        // Activity, so this adapter needs an Activity context.
        if (StringUtils.isEmpty(item.getText())) {
            holder.setText(R.id.item_topic_detail_content, item.getText());
        } else {
            new MarkdownLinkHelper().linkify((Activity) context, viewById, item.getText(), null);
        }
        // This later call decides image visibility from the url: a text block with a url shows the
        // image view, and an image block without one hides it.
        holder.setVisible(R.id.item_topic_detail_image, !StringUtils.isEmpty(item.getUrl()));
        if (!image) return;
        ImageView imageView = holder.findImageView(R.id.item_topic_detail_image);
        // Ratio of the original size, e.g. 1200x900 gives 0.75.
        float ratio = (float) item.getHeight() / item.getWidth();
        // Maximum width, e.g. 1080 − 120 = 960px on a 3x screen, so a 1200x900 image becomes
        // 960x720.
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx
                (40);
        // The cast requires the image view to sit in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = item.getWidth() <= width ? item.getWidth() : width;
        params.height = (int) (params.width * ratio);
        imageView.setLayoutParams(params);
        holder.loadImage(R.id.item_topic_detail_image, item.getUrl());
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_topic_detail;
    }
}
