/*
 * Binds a TopicBean into the item_attention_discuss row: the author header (avatar, name, a
 * description shown only when non-empty, and a verified icon by user type), the time, the cover,
 * the topic name and the content count. Tapping the avatar opens the author's person center and
 * tapping the cover opens the topic, both tagged "dynamic".
 */
package com.beldador.nothing.version2.common.attention.list;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;
import com.beldador.nothing.version2.common.delegate.ItemDelegate;
import com.beldador.nothing.version2.topic.topic.TopicActivity;
import com.taltato.common.module.bean.TopicBean;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

public class TopicItemBinder implements ItemDelegate<TopicBean> {

    private Context context;

    public TopicItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder holder, final TopicBean data, int position) {
        // A null bean returns without binding, so the recycled row keeps whatever it showed
        // before.
        if (data == null) {
            return;
        }
        final User user = data.getUser();
        // getUser() is dereferenced without a check, so every topic must carry a user.
        holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(user.getDescription()));
        holder.setText(R.id.common_item_title_user_desc, user.getDescription());
        holder.loadHeadImage(R.id.common_item_title_header, user.getHead());
        holder.setText(R.id.common_item_title_name, user.getName());
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), "" + user.getType());
        // Topic rows always hide the shared title line.
        holder.setVisible(R.id.common_item_title_title, false);
        holder.setText(R.id.common_item_title_time_tips, data.getShowTime());
        holder.loadPictureThumbnail(R.id.item_attention_discuss_cover, data.getPicture());
        holder.setText(R.id.item_attention_discuss_title, data.getName());
        // The count is shown only when it is positive: 12 shows "12" and 0 shows an empty text.
        holder.setText(R.id.item_attention_discuss_num, data.getContentCount() > 0 ? "" + data.getContentCount() : "");
        // Listeners are set again on every bind, so a recycled holder opens the current row's user
        // and topic.
        holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterBackActivity.start(context, user.getId(), "dynamic");
            }
        });
        holder.findView(R.id.item_attention_cover_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicActivity.startWithFrom(context, data.getId(), "dynamic");
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_attention_discuss;
    }
}
