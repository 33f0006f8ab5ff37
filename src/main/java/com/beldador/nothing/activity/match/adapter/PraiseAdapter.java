/*
 * Lists the users who liked something, one Operation per row, with name, time, avatar, verified
 * badge and a follow button. BaseAdapter2 inflates item_praise and calls bindItem.
 * refreshFollowButton picks the icon from the user's attention status and hides the button on the
 * logged-in user's own row. Once login is confirmed, a tap goes through handleFollowClick to
 * FollowUserModel, whose callback stores the new status on the User and swaps the icon on the same
 * ImageView without rebinding the list.
 */
package com.beldador.nothing.activity.match.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.http.javabean.Operation;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

/**
 * 喜欢的用户列表
 */
public class PraiseAdapter extends BaseAdapter2<Operation, BaseAdapter2.CommonViewHolder> {
    public PraiseAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final Operation operation, int index) {
        holder.setText(R.id.item_praise_username, operation.getUser().getName());

        holder.setText(R.id.item_praise_time, operation.getShowTime());

        holder.loadImageIfChanged(R.id.item_praise_user_avatar, operation.getUser().getHead().getUrl());

        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.item_praise_user_verified_yellow),
                operation.getUser().getType() + "");

        final ImageView followView = holder.getImageView(R.id.item_praise_follow);
        refreshFollowButton(operation, followView);

        holder.findView(R.id.item_praise_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns without acting unless MyApplication.checkLogin reports a login; the cast
                // needs an Activity context.
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }

                // The status is read at tap time from the shared User object, so a status stored
                // by an earlier callback decides the action.
                handleFollowClick(operation.getUser(), holder.getImageView(R.id.item_praise_follow));
            }
        });
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_praise;
    }

    /**
     * 刷新关注按钮
     * @param operation
     * @param followView
     */
    private void refreshFollowButton(Operation operation, ImageView followView) {
        // Status codes map to icons: 1 new_follow, 2 new_following, 3 new_follow_each_other, and 4
        // hides the button.
        switch (operation.getUser().getAttentionStatus()) {
            case 1:
                followView.setVisibility(View.VISIBLE);
                followView.setImageResource(R.drawable.new_follow);
                break;

            case 2:
                followView.setVisibility(View.VISIBLE);
                followView.setImageResource(R.drawable.new_following);
                break;

            case 3:
                followView.setVisibility(View.VISIBLE);
                followView.setImageResource(R.drawable.new_follow_each_other);
                break;

            case 4:
                followView.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // 当前用户
        String mine = AppPreferences.getInstance(context)
                .getString("sp_userid");
        // Visibility is settled here, last: the current user's own row hides the button and every
        // other row shows it, whatever the switch set. Only the switch's choice of icon remains.
        if (StringUtils.isSame(mine, operation.getUser().getId())) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理关注按钮的点击事件
     */
    private void handleFollowClick(final User user, final ImageView followView) {
        // Status 1 leads to follow, 2 and 3 lead to unfollow, and any other value does nothing.
        switch (user.getAttentionStatus()) {
            case 1:
                follow(user, followView);
                break;
            case 2:
                unfollow(user, followView);
                break;
            case 3:
                unfollow(user, followView);
                break;
            default:
                break;
        }
    } // handleFollowClick end


    /**
     * 关注
     */
    private void follow(final User user, final ImageView followView) {
        if (user == null) {
            return;
        }
        new FollowUserModel().follow(context, user.getId(), new FollowUserModel.Callback() {
            @Override
            public void callback(int status) {
                user.setAttentionStatus(status);
                // Only statuses 2 and 3 change the icon; any other returned status is stored on
                // the user but leaves the icon as it was.
                if (status == 2) {
                    followView.setImageResource(R.drawable.new_following);
                } else if (status == 3) {
                    followView.setImageResource(R.drawable.new_follow_each_other);
                }
            }
        });
    } // follow end


    /**
     * 取消关注
     */
    private void unfollow(final User user, final ImageView followView) {
        if (user == null) {
            return;
        }
        new FollowUserModel().unfollow(context, user.getId(), new FollowUserModel.Callback() {
            @Override
            public void callback(int status) {
                user.setAttentionStatus(status);
                // The icon resets to new_follow whatever status the unfollow returns, while the
                // user keeps that returned status.
                followView.setImageResource(R.drawable.new_follow);
            }
        });
    }
}
