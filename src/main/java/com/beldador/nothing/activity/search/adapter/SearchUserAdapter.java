/*
 * Shows a list of user search results, one row per RecommendUser. Each row gets an avatar, a name,
 * a slash-joined line of area, height and hair, a verified icon, a follow button drawn from the
 * user's attention status, and a divider. Tapping the row or the user area opens
 * PersonCenterBackActivity for that user. Tapping follow checks login, calls FollowUserModel, and
 * writes the new status back into the same RecommendUser so later binds draw it. The users list
 * backs the count, the item lookup and the data-size hooks of ListAdapter, and a UserViewHolder is
 * cached on each recycled row view.
 */
package com.beldador.nothing.activity.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends ListAdapter {


    /**
     * Context for inflating rows, building intents, the login check and follow or unfollow calls.
     */
    Activity activity;
    /**
     * Created empty in the constructor, so it is never null. Every count and lookup reads this one
     * list.
     */
    List<RecommendUser> users;//用户模型

    @Override
    public List getDataList() {
        // Returns the same list instance rather than a copy, so anything added through it changes
        // what getCount reports.
        return users;
    }

    @Override
    protected int getDataSize() {
        return users.size();
    }

    public SearchUserAdapter(Activity activity) {
        this.activity = activity;
        users = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserViewHolder holder;
        // A new row is inflated and its views are looked up once, then the holder is stored as the
        // tag. Recycled rows skip the lookups by reading the tag back.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_search_users, null);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        /**
         * 用户信息
         */
        if (users.get(position) != null) {
            /**
             * 用户头像
             */
            if (users.get(position).getHead() != null) {
                // With no head object, an empty URL is still passed to the helper, so a recycled
                // row's avatar goes through the same call instead of being left as it was.
                ImageLoaderHelper.displayTaggedDefault(users.get(position).getHead().getUrl(), holder.avatarImage, true);
            } else {
                ImageLoaderHelper.displayTaggedDefault("", holder.avatarImage, true);
            }
            // Listeners are set again on every bind, so a recycled row opens the user now at this
            // position, not the one it showed before.
            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    // The user id extra is added only when the id is non-empty. Otherwise the
                    // activity starts with no id.
                    if (!StringUtils.isEmpty(users.get(position).getId()))
                        intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                    activity.startActivity(intent);
                }
            });
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    if (!StringUtils.isEmpty(users.get(position).getId()))
                        intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                    activity.startActivity(intent);
                }
            });
            /**
             * 用户昵称
             */
            holder.nameText.setText(users.get(position).getName());
            /**
             * 用户属性
             */
            StringBuffer stringBuffer = new StringBuffer();
            // Each present part is added with a trailing slash. For example, area "X", height
            // "170" and an empty hair name give "X/170CM/".
            if (!StringUtils.isEmpty(users.get(position).getArea().getName())) {
                stringBuffer.append(users.get(position).getArea().getName());
                stringBuffer.append("/");
            }
            // isBlank rather than isEmpty, so a height of only spaces is left out.
            if (!StringUtils.isBlank(users.get(position).getHeight())) {
                stringBuffer.append(users.get(position).getHeight());
                stringBuffer.append("CM");
                stringBuffer.append("/");
            }
            if (!StringUtils.isEmpty(users.get(position).getHair().getName())) {
                stringBuffer.append(users.get(position).getHair().getName());
                stringBuffer.append("/");
            }
            // If no part was added, the line is hidden. Otherwise the last character, always the
            // trailing slash here, is cut, so "X/170CM/" shows as "X/170CM".
            if (StringUtils.isEmpty(stringBuffer.toString())) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(stringBuffer.substring(0, stringBuffer.length() - 1));
            }
            VerifiedIconUtil.setVerifiedIcon(holder.verifyIcon, users.get(position).getType());
            /**
             * 关注信息
             */
            if (users.get(position).getAttentionStatus() == 1) {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
            } else if (users.get(position).getAttentionStatus() == 2) {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setBackgroundResource(R.drawable.follow_btn);
            } else if (users.get(position).getAttentionStatus() == 3) {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setBackgroundResource(R.drawable.follow_each_other);
            } else if (users.get(position).getAttentionStatus() == 4) {
                holder.followButton.setVisibility(View.GONE);
            }
            // Final copy so the async callbacks below can update this row's button.
            final UserViewHolder viewHolder = holder;
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when checkLogin reports false, so no follow request is sent.
                    if (!MyApplication.checkLogin(activity)) {
                        return;
                    }
                    FollowUserModel model = new FollowUserModel();
                    // Status 2 unfollows. On callback the cached status becomes 1 and the button
                    // shows the status-1 image.
                    if (users.get(position).getAttentionStatus() == 2) {
                        model.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                viewHolder.followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
                                users.get(position).setAttentionStatus(1);
                            }
                        });
                    } else if (users.get(position).getAttentionStatus() == 1) {
                        // Status 1 follows. The status is first set to 2, then a callback status
                        // of 3 or 2 picks the matching image. Any other callback status leaves 2
                        // stored and the image unchanged.
                        model.follow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                users.get(position).setAttentionStatus(2);
                                if (status == 3) {
                                    viewHolder.followButton.setBackgroundResource(R.drawable.follow_each_other);
                                    users.get(position).setAttentionStatus(3);
                                } else if (status == 2) {
                                    viewHolder.followButton.setBackgroundResource(R.drawable.follow_btn);
                                    users.get(position).setAttentionStatus(2);
                                }
                            }
                        });
                    } else {
                        // Any other status, such as 3, unfollows and stores whatever status the
                        // callback returns.
                        model.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                users.get(position).setAttentionStatus(status);
                                viewHolder.followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
                            }
                        });
                    }
                }
            });

        }
        // Only the last row of the list hides its divider. Every other row shows it again, which
        // also undoes the hidden state on a recycled view.
        if (position == this.getDataList().size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds each row's child views so getView finds them once per inflated row.
     */
    class UserViewHolder {

        public View rootView;
        /**
         * 用户头像
         */
        CircularImage avatarImage;
        /**
         * 头像旁边的认证标识
         */
        ImageView verifyIcon;
        /**
         * 关注按钮 包括关注 未关注 关注 互相关注状态
         */
        ImageView followButton;
        /**
         * 用户名称
         */
        TextView nameText;
        /**
         * 用户个人的属性 包括地区、身高、头发
         */
        TextView descText;
        /**
         * 用户信息整个布局背景
         */
        RelativeLayout userLayout;

        /**
         * The whole-row container, given the same profile-opening click as userLayout.
         */
        RelativeLayout rowLayout;
        /**
         * 分割线
         */
        View dividerView;

        UserViewHolder(View rootView) {
            this.rootView = rootView;
            avatarImage = (CircularImage) rootView.findViewById(R.id.item_search_users_user_avatar);
            verifyIcon = (ImageView) rootView.findViewById(R.id.item_search_users_verify);
            followButton = (ImageView) rootView.findViewById(R.id.item_search_users_follow);
            nameText = (TextView) rootView.findViewById(R.id.item_search_users_username);
            descText = (TextView) rootView.findViewById(R.id.item_search_users_desc);
            userLayout = (RelativeLayout) rootView.findViewById(R.id.item_search_users_user_layout);
            rowLayout = (RelativeLayout) rootView.findViewById(R.id.item_search_users_rl);
            dividerView = rootView.findViewById(R.id.fl_divide);
        }


    }

}
