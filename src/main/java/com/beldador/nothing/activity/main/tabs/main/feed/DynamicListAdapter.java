/*
 * Backs a ListView with a list the adapter owns. Callers add to the list returned by getDynamics
 * and then call notifyDataSetChanged. getView reuses rows through a holder stored in the row's
 * tag. Each bind checks the match, the picture and the user for null before using them.
 */
package com.beldador.nothing.activity.main.tabs.main.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.Dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of dynamics for a tag page: the match picture, the blogger's name and their fans and
 * praise counts. Tapping a row opens the match. The caller fills getDynamics and notifies.
 */
public class DynamicListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Final and never replaced, so a reference taken from getDynamics stays valid.
     */
    private final List<Dynamic> dynamics = new ArrayList<>();

    public DynamicListAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, because ListView
            // attaches rows itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_new_hots_pics, parent, false);
            holder = new DynamicViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no findViewById calls run.
            holder = (DynamicViewHolder) convertView.getTag();
        }
        final Dynamic dynamic = dynamics.get(position);
        if (dynamic.getMatch() != null) {
            if (dynamic.getMatch().getPicture() != null) {
                ImageLoaderHelper.displayDefault(dynamic.getMatch().getPicture().getUrl(), holder.picture);
            }
            if (dynamic.getMatch().getUser() != null) {
                holder.name.setText(dynamic.getMatch().getUser().getName());
                // Appending "" makes the count text; an int alone would be read as a resource id.
                holder.fans.setText(dynamic.getMatch().getUser().getFansNum() + "");
                holder.praise.setText(dynamic.getMatch().getUser().getPraiseNum() + "");
            }
        }
        // The listener is set on every bind, so a recycled row opens the dynamic now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the dynamic's own id, not the match's id.
                StartActivityUtil.openMatchDetail(activity, dynamic.getId());
            }
        });
        return convertView;
    }

    static class DynamicViewHolder {
        ImageView picture;
        TextView name;
        TextView fans;
        TextView praise;

        DynamicViewHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.item_hot_list_pics);
            name = (TextView) view.findViewById(R.id.item_hot_list_name);
            fans = (TextView) view.findViewById(R.id.item_hot_list_fans);
            praise = (TextView) view.findViewById(R.id.item_hot_list_praise);
        }
    }
}
