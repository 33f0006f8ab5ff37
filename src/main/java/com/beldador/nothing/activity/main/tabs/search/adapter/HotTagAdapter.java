/*
 * Shows hot tags in a RecyclerView. Each cell loads the tag picture with a fade, shows the name
 * with a leading "#" and the hot count, and opens the tag detail screen when the picture is
 * tapped. The adapter keeps the caller's list by reference, so changes made through getTags show
 * up after a notify call. The first and last cells get the wider layout margin on their outer side
 * and 5dp elsewhere.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.version2.http.javabean.HotTag;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.GlideLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotTagAdapter extends RecyclerView.Adapter {
    List<HotTag> tags;
    Activity activity;


    public HotTagAdapter(Activity activity, List<HotTag> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    public List<HotTag> getTags() {
        return tags;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTagHolder is the only factory and always returns a
        // HotTagHolder.
        bindTag((HotTagHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    public void bindTag(HotTagHolder holder, final int position) {
        GlideLoader.getInstance().loadImageWithFade(activity, tags.get(position).getPicture().getUrl(), holder.image);
        holder.name.setText("#" + tags.get(position).getName());
        holder.hotNum.setText(tags.get(position).getHotNum());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is recorded only when the host class is exactly MainActivity; a
                // subclass fails this class comparison.
                if (activity.getClass() == MainActivity.class) {
                    MobclickAgent.onEvent(activity, "discover_hottag");
                }
                Intent intent = new Intent(activity, TagDetailActivity.class);
                // The id and name are read from the list at click time, using the position
                // captured when this cell was bound.
                intent.putExtra("intent_key_tagid", tags.get(position).getId());
                intent.putExtra("intent_key_tagname", tags.get(position).getName());
                activity.startActivity(intent);
            }
        });
        // padding1 is the side margin dimension; padding2 is 5dp in pixels, for example 10px at
        // density 2.0.
        int padding1 = (int) AppResources.getResources().getDimension(R.dimen.padding_lr);
        int padding2 = DensityUtil.dip2px(activity, 5.0F);
        // With three tags, position 0 gets margin left and 5dp right, position 1 gets 5dp on both
        // sides, and position 2 (2 + 1 >= 3) gets 5dp left and margin right. With a single tag,
        // only the first branch runs, so only the left margin is wide.
        if (position == 0) {
            holder.rootView.setPadding(
                    padding1,
                    0,
                    padding2,
                    0
            );
        } else if (position + 1 >= getItemCount()) {
            holder.rootView.setPadding(
                    padding2,
                    0,
                    padding1,
                    0
            );
        } else {
            holder.rootView.setPadding(
                    padding2,
                    0,
                    padding2,
                    0
            );
        }
    }

    public HotTagHolder createTagHolder(ViewGroup viewGroup, int type) {
        // The view is inflated without a parent, and the viewGroup and type arguments are not
        // used.
        return new HotTagHolder(View.inflate(activity, R.layout.item_recommend_style, null));
    }

    /**
     * Caches the cell's views so binding does not repeat findViewById.
     */
    class HotTagHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView cover;
        TextView hotNum;
        TextView name;
        RelativeLayout rootView;

        public HotTagHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.item_recommend_style_pic);
            name = (TextView) v.findViewById(R.id.item_recommend_style_tv);
            hotNum = (TextView) v.findViewById(R.id.item_recommend_hot_num);
            rootView = (RelativeLayout) v.findViewById(R.id.rl_root);
        }
    }
}
