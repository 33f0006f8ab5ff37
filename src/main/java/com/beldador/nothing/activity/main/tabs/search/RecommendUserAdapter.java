/*
 * Binds a list of recommended users to rows showing an avatar, a name, a slash-joined
 * area/height/hair line, a verification icon and a follow button whose drawable follows the user's
 * attention status. getView fills a new or recycled row through its holder. It wires taps on the
 * row or the user block to open the person center with the user id. It wires the follow button to
 * FollowUserModel, whose callback writes the new status back into the same list entry and updates
 * the button. Binding the last row calls onReachEnd, an empty hook for subclasses.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setUsers. getCount treats null as empty, but getItem and getView index
     * into it directly, so it has to be non-null whenever rows are bound.
     */
    List<RecommendUser> users = new ArrayList<>();
    Activity activity;
    LayoutInflater inflater;
    /**
     * Shared across calls and recreated for each bound row, so it holds only the text of the row
     * built most recently.
     */
    StringBuffer infoBuilder;

    public RecommendUserAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final UserViewHolder holder;

        // Child views are looked up only for a freshly inflated row; a recycled convertView
        // already carries its UserViewHolder as the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_users, null);
            holder = new UserViewHolder();

            holder.avatar = (CircularImage) convertView.findViewById(R.id.item_search_users_user_avatar);
            holder.verifyIcon = (ImageView) convertView.findViewById(R.id.item_search_users_verify);
            holder.followButton = (ImageView) convertView.findViewById(R.id.item_search_users_follow);
            holder.username = (TextView) convertView.findViewById(R.id.item_search_users_username);
            holder.desc = (TextView) convertView.findViewById(R.id.item_search_users_desc);
            holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.item_search_users_user_layout);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_search_users_rl);

            convertView.setTag(holder);

        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        if (users.get(position) != null) {
            // load avatar
            if (users.get(position).getHead() != null)
                ImageLoaderHelper.displayDefault(users.get(position).getHead().getUrl(), holder.avatar);

            // Both click targets open the same profile screen. The user id extra is added only
            // when it is non-empty, and the id is read from the list at click time.
            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    if (!StringUtils.isEmpty(users.get(position).getId()))
                        intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                    activity.startActivity(intent);
                }
            });

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    if (!StringUtils.isEmpty(users.get(position).getId()))
                        intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                    activity.startActivity(intent);
                }
            });

            holder.username.setText(users.get(position).getName());
            // Each non-empty part is appended with a trailing slash, and the last character is cut
            // off before display. For example, area "A", height "170" and an empty hair name give
            // "A/170CM/", shown as "A/170CM". If no part is present, the description view is
            // hidden.
            infoBuilder = new StringBuffer();
            if (!StringUtils.isEmpty(users.get(position).getArea().getName()))
                infoBuilder.append(users.get(position).getArea().getName()).append("/");
            if (!StringUtils.isBlank(users.get(position).getHeight()))
                infoBuilder.append(users.get(position).getHeight()).append("CM").append("/");
            if (!StringUtils.isEmpty(users.get(position).getHair().getName()))
                infoBuilder.append(users.get(position).getHair().getName()).append("/");

            if (StringUtils.isEmpty(infoBuilder.toString()))
                holder.desc.setVisibility(View.GONE);
            else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(infoBuilder.substring(0, infoBuilder.length() - 1));
            }

            VerifiedIconUtil.setVerifiedIcon(holder.verifyIcon, users.get(position).getType());

            // Statuses 1, 2 and 3 show the button with the unfollow_blue_btn, follow_btn and
            // follow_each_other backgrounds respectively; status 4 hides it.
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

            // The callbacks run after the request completes, so they update the button through
            // this captured holder.
            final UserViewHolder finalHolder = holder;
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when checkLogin reports no logged-in user.
                    if (!MyApplication.checkLogin(activity))
                        return;
                    FollowUserModel followUserModel = new FollowUserModel();
                    // if user is following USER, then unfollow (status 2)
                    if (users.get(position).getAttentionStatus() == 2) {
                        // Status 2 leads to an unfollow. On callback the button shows
                        // unfollow_blue_btn and the entry is set to 1, whatever status the server
                        // returned.
                        followUserModel.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                finalHolder.followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
                                users.get(position).setAttentionStatus(1);
                            }
                        });
                    }
                    // user is not followed USER, then follow (status 1)
                    else if (users.get(position).getAttentionStatus() == 1) {
                        // Status 1 leads to a follow. The entry is first set to 2, then the
                        // returned status decides: 3 shows follow_each_other and stores 3, and 2
                        // shows follow_btn. Any other value leaves the entry at 2 with the button
                        // unchanged.
                        followUserModel.follow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                users.get(position).setAttentionStatus(2);

                                if (status == 3) {
                                    finalHolder.followButton.setBackgroundResource(R.drawable.follow_each_other);
                                    users.get(position).setAttentionStatus(3);
                                } else if (status == 2) {
                                    finalHolder.followButton.setBackgroundResource(R.drawable.follow_btn);
                                    users.get(position).setAttentionStatus(2);
                                }
                            }
                        });
                    } else {
                        // Any other status, such as 3, also unfollows. Here the entry takes the
                        // status passed to the callback rather than a fixed 1.
                        followUserModel.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int status) {
                                users.get(position).setAttentionStatus(status);
                                finalHolder.followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
                            }
                        });
                    }
                }
            });
        }

        // Binding the final row triggers onReachEnd. getView can run more than once for the same
        // row, so an override has to tolerate repeated calls.
        if (position == getCount() - 1)
            onReachEnd();

        return convertView;
    }

    class UserViewHolder {
        CircularImage avatar;
        ImageView verifyIcon;
        ImageView followButton;
        TextView username;
        TextView desc;
        RelativeLayout userLayout, itemLayout;

    }

    /**
     * Stores the given list reference without calling notifyDataSetChanged, so the caller has to
     * refresh the view.
     */
    public void setUsers(List<RecommendUser> users) {
        this.users = users;
    }

    /**
     * Empty here; a subclass overrides it to react when the last row is shown.
     */
    public void onReachEnd() {

    }
}
