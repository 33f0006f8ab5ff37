/*
 * Binds a User to one row of a hot-blogger list: cover, avatar, name, description, tag labels, a
 * video-product count, and up to three pictures taken from the user's dynamics. Each bind fully
 * rewrites the row, including emptying picture slots the user has nothing for, so pictures from a
 * user bound to the row earlier do not show through. Tapping the row logs an analytics event and
 * opens the screen described by a StartActivityModel of type 2 carrying the user's id.
 */
package com.beldador.nothing.version2.common.discover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotBloggerAdapter extends BaseAdapter2<User,BaseAdapter2.CommonViewHolder> {

    public HotBloggerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final User user, int position) {
        holder.loadImageIfChanged(R.id.item_hot_blogger_cover,user.getCover().getUrl());

        holder.loadImageIfChanged(R.id.item_hot_blogger_header,user.getHead().getUrl());

        holder.setText(R.id.item_hot_blogger_name,user.getName());

        holder.setText(R.id.item_hot_blogger_desc,user.getDescription());

        FlexboxLayout layout = holder.findView(R.id.item_hot_blogger_flex);

        List<String> tagList = user.getTagList();

        ViewUtil.addLabels(context,layout,tagList);

        int videoProductCount = user.getVideoProductCount();
        // The count is hidden when zero but its text is still set, so a count of 0 leaves "0" in a
        // hidden view, while 5 shows "5".
        holder.setVisible(R.id.item_hot_blogger_pro_num,videoProductCount > 0);
        holder.setText(R.id.item_hot_blogger_pro_num,videoProductCount + "");

        // A view holds one click listener, so each bind replaces the previous one and a tap always
        // acts on the user bound last.
        holder.findView(R.id.item_hot_blogger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "blogger_hottest");
                StartActivityModel model = new StartActivityModel(2);

                model.setUid(user.getId());

                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });

        // getDynamics() must not return null here. Only the first three dynamics are used; with
        // five, items 3 and 4 are ignored.
        int dynamicSize = user.getDynamics().size();

        if (dynamicSize == 0) {
            clearImage(holder, R.id.item_hot_blogger_img_one);
            clearImage(holder, R.id.item_hot_blogger_img_two);
            clearImage(holder, R.id.item_hot_blogger_img_three);
            return;
        }

        // Slots fill in order and the rest are emptied: with one dynamic, slot one gets its match
        // picture and slots two and three are cleared.
        if (dynamicSize == 1) {

            holder.loadImageCached(R.id.item_hot_blogger_img_one,user.getDynamics().get(0).getMatch().getPicture().getUrl());

            clearImage(holder, R.id.item_hot_blogger_img_two);

            clearImage(holder, R.id.item_hot_blogger_img_three);

        } else if (dynamicSize == 2) {

            holder.loadImageCached(R.id.item_hot_blogger_img_one,user.getDynamics().get(0).getMatch().getPicture().getUrl());

            holder.loadImageCached(R.id.item_hot_blogger_img_two,user.getDynamics().get(1).getMatch().getPicture().getUrl());

            clearImage(holder, R.id.item_hot_blogger_img_three);

        } else {

            holder.loadImageCached(R.id.item_hot_blogger_img_one,user.getDynamics().get(0).getMatch().getPicture().getUrl());

            holder.loadImageCached(R.id.item_hot_blogger_img_two,user.getDynamics().get(1).getMatch().getPicture().getUrl());

            holder.loadImageCached(R.id.item_hot_blogger_img_three,user.getDynamics().get(2).getMatch().getPicture().getUrl());
        }
    }

    /**
     * Empties one picture slot for a user who has fewer than three dynamics; both the drawable and
     * the tag are reset.
     */
    private static void clearImage(CommonViewHolder holder, int id) {
        ImageView v = holder.findView(id);
        v.setImageDrawable(null);
        // loadImageCached skips a url equal to this tag, so it goes with the picture.
        v.setTag(R.id.imageId, null);
    }

    @Override
    public int getLayoutRes(int i) {
        // The view type is ignored, so every row uses this one layout.
        return R.layout.item_hot_blogger;
    }
}
