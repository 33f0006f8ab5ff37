/*
 * Binds a User to one row of a recommended-blogger list: avatar, name, description, follower
 * count, tag labels, a verified icon chosen from the user's type, a video-product count and up to
 * three dynamic pictures. Unlike the hot-blogger row, surplus picture slots are hidden instead of
 * emptied, so a hidden slot may still hold an earlier picture but it is not displayed. Tapping the
 * row logs an analytics event and opens the screen for a StartActivityModel of type 2 with the
 * user's id.
 */
package com.beldador.nothing.version2.common.discover.adapter;

import android.content.Context;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.NumberFormatUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendBloggerAdapter extends BaseAdapter2<User, BaseAdapter2.CommonViewHolder> {

    public RecommendBloggerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final User user, int position) {
        holder.loadImageIfChanged(R.id.item_recommend_blogger_header,user.getHead().getUrl());

        holder.setText(R.id.item_recommend_blogger_name,user.getName());

        holder.setText(R.id.item_recommend_blogger_desc,user.getDescription());

        // The follower count is formatted by NumberFormatUtils.formatCount with a first argument
        // of 1, and the fixed suffix is appended after it.
        holder.setText(R.id.item_recommend_blogger_attention_num, NumberFormatUtils.formatCount(1,user.getFansNum()) + "人已关注");

        FlexboxLayout layout = holder.findView(R.id.item_recommend_blogger_flex_layout);

        List<String> tagList = user.getTagList();

        ViewUtil.addLabels(context,layout,tagList);

        int videoProductCount = user.getVideoProductCount();
        // The whole count layout is hidden when there are no video products; its text is still
        // set, so 0 becomes a hidden "0".
        holder.setVisible(R.id.pro_num_layout,videoProductCount > 0);
        holder.setText(R.id.pro_num_text,videoProductCount + "");

        holder.findView(R.id.item_recommend_blogger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "blogger_recommend_blogger");

                StartActivityModel model = new StartActivityModel(2);

                model.setUid(user.getId());

                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });

        // The type is passed as a string, so a type of 3 arrives as "3".
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.item_recommend_blogger_auth), user.getType()+"");

        // getDynamics() must not return null. Visibility follows the count: with two dynamics,
        // slots one and two are shown and slot three is hidden; more than three still shows just
        // three.
        int dynamicSize = user.getDynamics().size();
        holder.setVisible(R.id.item_recommend_blogger_img_one,dynamicSize > 0);
        holder.setVisible(R.id.item_recommend_blogger_img_two,dynamicSize > 1);
        holder.setVisible(R.id.item_recommend_blogger_img_three,dynamicSize > 2);

        // With no dynamics all three slots are already hidden, so there is nothing to load.
        if (dynamicSize == 0) {
            return;
        }

        if (dynamicSize == 1) {

            holder.loadImageCached(R.id.item_recommend_blogger_img_one,user.getDynamics().get(0).getMatch().getPicture().getUrl());

        } else if (dynamicSize == 2) {

            holder.loadImageCached(R.id.item_recommend_blogger_img_one,user.getDynamics().get(0).getMatch().getPicture().getUrl());

            holder.loadImageCached(R.id.item_recommend_blogger_img_two,user.getDynamics().get(1).getMatch().getPicture().getUrl());

        } else {

            holder.loadImageCached(R.id.item_recommend_blogger_img_one,user.getDynamics().get(0).getMatch().getPicture().getUrl());

            holder.loadImageCached(R.id.item_recommend_blogger_img_two,user.getDynamics().get(1).getMatch().getPicture().getUrl());

            holder.loadImageCached(R.id.item_recommend_blogger_img_three,user.getDynamics().get(2).getMatch().getPicture().getUrl());

        }
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_recommend_blogger;
    }
}
