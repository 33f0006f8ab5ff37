/*
 * Binds tags from search results as name labels; a tap on the label opens TagDetailActivity with
 * that tag's name and id.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Tag;

public class TagSearchAdapter extends BaseAdapter2<Tag, BaseAdapter2.CommonViewHolder> {
    public TagSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final Tag tag, int position) {
        holder.setText(R.id.item_search_tag_name, tag.getName());

        // Only the name label takes taps, not the rest of the row.
        holder.findView(R.id.item_search_tag_name).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagDetailActivity.start(context, tag.getName(), tag.getId());
                    }
                });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_search_tag;
    }
}
