/*
 * Header view of the search page: it inflates a layout with a history title, a clear-history
 * button and a hot-keyword area, and sends taps back to the owning SearchIndexActivity. The
 * activity given to the constructor is kept, and later used both to inflate tags and as the target
 * of the clearHistory and search calls. bindHotKeyWords can be called again at any time; each call
 * rebuilds the tag list from scratch.
 */
package com.beldador.nothing.activity.search.head;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.SearchIndexActivity;
import com.beldador.nothing.module.model.dto.response.HotKeyWordsResponseDTO;
import com.beldador.nothing.widget.FlowLayout;
import com.taltato.common.util.StringUtils;

/**
 * 搜索发现页的HEAD VIEw
 */
public class SearchIndexHeadView extends LinearLayout {

    public View historyTitle;
    public View hotSearchLayout;
    public FlowLayout hotSearchTags;

    TextView clearHistoryView; //清空历史搜索按钮

    /**
     * Owner activity that receives the clear-history and search calls, so this view can only be
     * built with a SearchIndexActivity.
     */
    SearchIndexActivity activity;

    public SearchIndexHeadView(SearchIndexActivity activity) {
        super(activity);
        init(activity);
    }

    public SearchIndexHeadView(SearchIndexActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        init(activity);
    }

    private void init(final SearchIndexActivity activity) {
        this.activity = activity;

        // Inflating with this as root attaches the layout's views under this LinearLayout, which
        // is why the findViewById calls below can find them.
        View.inflate(activity, R.layout.search_index_head_view, this);

        historyTitle = findViewById(R.id.ll_history_title);
        hotSearchLayout = findViewById(R.id.ll_hot_search);
        hotSearchTags = (FlowLayout) findViewById(R.id.fl_hot_search_tags);
        clearHistoryView = (TextView) findViewById(R.id.tv_cleat_history);
        clearHistoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clearHistory();
            }
        });
    }

    /**
     * 绑定热门标签
     */
    public void bindHotKeyWords(HotKeyWordsResponseDTO dto) {
        // Clearing first makes a repeat call replace the previous tags rather than add to them.
        hotSearchTags.removeAllViews();
        // A null dto, a null list or an empty list hides the whole hot-search block, so no empty
        // title is shown.
        if (dto != null && dto.list != null && dto.list.size() > 0) {
            hotSearchLayout.setVisibility(VISIBLE);
            // Every tag added below shares this one LayoutParams instance.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View tagView;
            ImageView hotImage;
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (final HotKeyWordsResponseDTO.KeyWord tag : dto.list) {
                // Inflated with a null parent, so the item root's own layout params are dropped
                // and the shared WRAP_CONTENT params apply when it is added.
                tagView = inflater.inflate(R.layout.item_new_tag4, null);
                final TextView tagText = (TextView) tagView.findViewById(R.id.text);
                hotImage = (ImageView) tagView.findViewById(R.id.iv_hot);
                // Only a positive fire value shows the hot icon; zero or a negative value hides
                // it, and both branches set it explicitly.
                if(tag.fire>0){
                    hotImage.setVisibility(VISIBLE);
                } else{
                    hotImage.setVisibility(GONE);
                }
                tagText.setText(StringUtils.nullToEmpty(tag.key_word));
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search term is read back from the label, so a null key_word searches
                        // an empty string.
                        activity.search(tagText.getText().toString());
                    }
                });
                hotSearchTags.addView(tagView, params);
            }
        } else {
            hotSearchLayout.setVisibility(GONE);
        }

    }

}
