/*
 * Builds a two-row article header. Row 0 shows the author's name, description, avatar, verified
 * icon and time tips, and row 1 is a spacer. Data comes from setUser rather than the item list.
 * Row 0 is filled only once, because headerBound blocks every bind after the first one with a
 * user. Tapping the avatar opens a screen for the author's id.
 */
package com.beldador.nothing.version2.topic.detail.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

/**
 * description 文章作者
 */

public class UserHeaderAdapter extends BaseRecyclerAdapter<User, BaseRecyclerAdapter.ViewHolder> {

    private User user;
    private String timeTips;
    /**
     * Set after row 0 is first bound with a user and never reset here, so later setUser calls
     * notify the adapter but do not refill the header.
     */
    private boolean headerBound = false;

    public UserHeaderAdapter(Context context) {
        super(context);
    }

    public void setUser(User user, String timeTips) {
        this.user = user;
        this.timeTips = timeTips;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder holder, User item, int position) {
        // Skips binding while no user is set, and on every bind after the header was filled.
        if (user == null || headerBound) return;
        if (position == 0) {
            holder.setText(R.id.common_item_title_name, user.getName());
            holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(user.getDescription()));
            holder.setText(R.id.common_item_title_user_desc, user.getDescription());
            // getHead() is dereferenced without a check, so the user needs a head.
            holder.loadImageIfChangedSized(R.id.common_item_title_header, user.getHead().getUrl(), 1);
            holder.setVisible(R.id.common_item_title_title, false);
            ViewUtil.setVerifiedIcon(holder.findImageView(R.id.common_item_auth_img), "" + user.getType());
            holder.setText(R.id.common_item_title_time_tips, timeTips);
            holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityModel model = new StartActivityModel(2);
                    // The user field is read when the avatar is tapped, not when the row was
                    // bound.
                    model.setUid(user.getId());
                    StartActivityUtil.startByModelNewIntent(context, model);
                }
            });
            headerBound = true;
        }
    }

    @Override
    public int getLayoutRes(int position) {
        // getItemViewType returns 0 or 1 to match the positions, so position 1, or type 1, gives
        // the spacer layout.
        if (position == 1) {
            return R.layout.item_space;
        }
        return R.layout.common_item_title_layout;
    }

    @Override
    public int getItemCount() {
        // Fixed at the header row plus the spacer.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
