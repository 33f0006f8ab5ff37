/*
 * Shows topic search results below a title row at position 0 that offers to create a topic for the
 * current keyword. getLayoutRes picks each row's layout by view type, and bindItem fills the row
 * through BaseAdapter2's CommonViewHolder. Clicks go to TopicSearchListener: a topic row reports
 * its adapter position, and the title row reports a create request.
 */
package com.beldador.nothing.version2.topic.publish;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.StringUtils;

public class TopicSearchAdapter extends BaseAdapter2<DiscussRecommendResponseDTO.DiscussRecommend, BaseAdapter2.CommonViewHolder> {

    private TopicSearchListener listener;

    /**
     * Shown in the title row. While it is empty, getItemCount reports no rows, which hides the
     * results as well.
     */
    private String keyword;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 0;

    public void setListener(TopicSearchListener listener) {
        this.listener = listener;
    }

    public TopicSearchAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindItem(CommonViewHolder holder, DiscussRecommendResponseDTO.DiscussRecommend item, final int position) {

        // The title row's prompt embeds the current keyword, and a click on it asks the listener
        // to create a topic.
        if (getItemViewType(position) == TYPE_TITLE) {
            holder.setText(R.id.item_create_topic_title, "没有找到“" + keyword + "”？");

            holder.findView(R.id.item_create_topic_title_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCreateTopicClicked();
                    }
                }
            });
        } else {
            holder.setText(R.id.item_create_topic_title, item.getName());

            holder.setText(R.id.item_create_topic_life_num, StringUtils.formatNumber(item.getContentCount()) + "动态");
            holder.setText(R.id.item_create_topic_look_num, StringUtils.formatNumber(item.getLookCount()) + "浏览");
            CheckBox checkBox = (CheckBox) holder.findView(R.id.item_create_topic_check_box);
            // Not clickable, so taps reach the row's listener. Its checked state only mirrors
            // getSelectedPosition from BaseAdapter2.
            checkBox.setClickable(false);
            if (position == getSelectedPosition()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            holder.findView(R.id.item_create_topic_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the adapter position, which is one more than the topic's index
                        // in the base data. getTopic undoes that offset.
                        listener.onTopicSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts one title row plus the base count once a keyword is set. For example, 3 results
        // give 4 rows, and 0 results still show the title row.
        return StringUtils.isEmpty(keyword) ? 0 : super.getItemCount() + 1;
    }

    /**
     * Position 0 is the title row and yields null. Any other position reads the base item at
     * position minus 1, so position 1 is the first result.
     */
    public DiscussRecommendResponseDTO.DiscussRecommend getTopic(int position) {
        if (position == 0) {
            return null;
        } else {
            return super.getItem(position - 1);
        }
    }

    @Override
    public DiscussRecommendResponseDTO.DiscussRecommend getItem(int position) {
        // Sends getItem through the same header offset as getTopic, so callers of either get the
        // same mapping.
        return getTopic(position);
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == TYPE_TITLE) {
            return R.layout.item_create_topic_title;
        } else {
            return R.layout.item_create_topic;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    public interface TopicSearchListener {
        void onTopicSelected(int position);

        void onCreateTopicClicked();
    }


}
