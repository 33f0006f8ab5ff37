/*
 * Binds each Match to a row showing its picture and its user's name; tapping the row opens
 * MatchDetailActivity with that match's id, and every row uses the same layout whatever its view
 * type.
 */
package com.beldador.nothing.version2.common.discover.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.module.javabean.Match;

public class NewBloggerAdapter extends BaseAdapter2<Match,BaseAdapter2.CommonViewHolder> {

    public NewBloggerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final Match match, int position) {

        holder.loadImageCached(R.id.item_new_blogger_cover,match.getPicture().getUrl());

        holder.setText(R.id.item_new_blogger_name,match.getUser().getName());

        // Set on every bind, replacing the listener from the previous match so a tap opens the one
        // bound last.
        holder.findView(R.id.item_new_blogger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchDetailActivity.start(context,match.getId());
            }
        });
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_new_blogger;
    }
}
