/*
 * Shows user search results as list rows, each with an avatar, a name, a description, a
 * verification badge and a follow button. Row views are recycled, and a ViewHolder stored as the
 * view's tag caches their child views. Tapping either profile area opens PersonCenterBackActivity
 * for that user. Tapping the follow button, when logged in, calls FollowUserModel, and its
 * callback updates both the button background and the status stored in the list, so later binds of
 * that row match. Binding the last row calls loadmore.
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
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultUserAdapter extends BaseAdapter {

    /** 上下文 **/
    Activity context;
    /** 用户列表 **/
    List<RecommendUser> userList = new ArrayList<>();
    /* LayoutInflater */
    LayoutInflater inflater;
    /**
     * Rebuilt from empty on every bind, so text from one row never leaks into the next.
     */
    StringBuffer desc;

    /**
     * An Activity is needed because the click listeners call startActivity and FollowUserModel on
     * it directly.
     */
    public SearchResultUserAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // If setUserList was given null, this reports zero rows, so getView and getItem are never
        // reached.
        return userList != null ? userList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int capturedPosition = position;
        ViewHolder holder;
        // A fresh view is inflated only when there is nothing to recycle; the holder saves the
        // findViewById lookups for every later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_users, null);

            holder = new ViewHolder();
            holder.ivAvatar = (CircularImage)convertView.findViewById(R.id.item_search_users_user_avatar);
            holder.ivVerify = (ImageView)convertView.findViewById(R.id.item_search_users_verify);
            holder.ivFollow = (ImageView)convertView.findViewById(R.id.item_search_users_follow);
            holder.tvName = (TextView)convertView.findViewById(R.id.item_search_users_username);
            holder.tvDesc = (TextView)convertView.findViewById(R.id.item_search_users_desc);
            holder.rlLayout = (RelativeLayout)convertView.findViewById(R.id.item_search_users_user_layout);
            holder.rl = (RelativeLayout)convertView.findViewById(R.id.item_search_users_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Null entries get no binding and no listeners; only the last-row check below still runs
        // for them.
        if (userList.get(position) != null) {
            ImageLoaderHelper.displayDefault(userList.get(position).getHead().getUrl(), holder.ivAvatar);
            // Listeners are set again on every bind so they read the current position, not the one
            // the recycled view first showed. An empty id still starts the activity, just without
            // the user id extra.
            holder.rlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonCenterBackActivity.class);
                    if (!StringUtil.isEmptyStr(userList.get(position).getId())) {
                        intent.putExtra("back_intent_key_user_id", userList.get(position).getId());
                    }
                    context.startActivity(intent);
                }
            });
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonCenterBackActivity.class);
                    if (!StringUtil.isEmptyStr(userList.get(position).getId())) {
                        intent.putExtra("back_intent_key_user_id", userList.get(position).getId());
                    }
                    context.startActivity(intent);
                }
            });
            holder.tvName.setText(userList.get(position).getName());
            // Each present field is appended with a trailing slash. For example, area "A", height
            // 170 and an empty hair name give "A/170CM/", which is shown as "A/170CM" after the
            // last character is cut. If nothing is appended, the text view is hidden.
            desc = new StringBuffer();
            if (!StringUtil.isEmptyStr(userList.get(position).getArea().getName())) {
                //地区
                desc.append(userList.get(position).getArea().getName()).append("/");
            }
            // Height is checked with isEmptyServerData rather than isEmptyStr, unlike the area and
            // hair names.
            if (!StringUtil.isEmptyServerData(userList.get(position).getHeight())) {
                //身高
                desc.append(userList.get(position).getHeight()).append("CM").append("/");
            }
            if (!StringUtil.isEmptyStr(userList.get(position).getHair().getName())) {
                //发色
                desc.append(userList.get(position).getHair().getName()).append("/");
            }
            if (StringUtil.isEmptyStr(desc.toString())) {
                holder.tvDesc.setVisibility(View.GONE);
            } else {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(desc.substring(0, desc.length() - 1));
            }
            // Type 2 shows the yellow badge and type 3 the blue one; type 1 and any other value
            // hide it.
            if (userList.get(position).getType() == 1) {
                holder.ivVerify.setVisibility(View.GONE);
            } else if (userList.get(position).getType() == 2) {
                holder.ivVerify.setVisibility(View.VISIBLE);
                holder.ivVerify.setImageResource(R.drawable.verified_yellow);
            } else if (userList.get(position).getType() == 3) {
                holder.ivVerify.setVisibility(View.VISIBLE);
                holder.ivVerify.setImageResource(R.drawable.verified_blue);
            } else {
                holder.ivVerify.setVisibility(View.GONE);
            }

            //是否关注
            if (userList.get(position).getAttentionStatus() == 1) {
                holder.ivFollow.setVisibility(View.VISIBLE);
                holder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
            } else if (userList.get(position).getAttentionStatus() == 2) {
                holder.ivFollow.setVisibility(View.VISIBLE);
                holder.ivFollow.setBackgroundResource(R.drawable.follow_btn);
            } else if (userList.get(position).getAttentionStatus() == 3) {
                holder.ivFollow.setVisibility(View.VISIBLE);
                holder.ivFollow.setBackgroundResource(R.drawable.follow_each_other);
            } else if (userList.get(position).getAttentionStatus() == 4) {
                holder.ivFollow.setVisibility(View.GONE);
            }
            // A final copy lets the callbacks below write to this row's button after the request
            // returns.
            final ViewHolder itemHolder = holder;
            holder.ivFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关注互粉
                    if (MyApplication.checkLogin(context)) {
                        FollowUserModel model = new FollowUserModel();
                        // The branch is chosen from the status at click time. Status 2 unfollows
                        // and stores 1. Status 1 follows, and the callback's type picks the
                        // result. Every other status unfollows and stores the returned type.
                        if (userList.get(capturedPosition).getAttentionStatus() == 2) {
                            //取消关注
                            model.unfollow(context, userList.get(capturedPosition).getId(), new FollowUserModel.Callback() {
                                @Override
                                public void callback(int type) {
                                    itemHolder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
                                    userList.get(capturedPosition).setAttentionStatus(1);
                                }
                            });
                        } else if (userList.get(capturedPosition).getAttentionStatus() == 1){
                            //关注
                            model.follow(context, userList.get(capturedPosition).getId(), new FollowUserModel.Callback() {
                                @Override
                                public void callback(int type) {
                                    // Status 2 is stored first; a callback type of 3 then replaces
                                    // it with 3, and any type other than 2 or 3 leaves 2 with the
                                    // background unchanged.
                                    userList.get(capturedPosition).setAttentionStatus(2);
                                    if (type == 3) {
                                        itemHolder.ivFollow.setBackgroundResource(R.drawable.follow_each_other);
                                        userList.get(capturedPosition).setAttentionStatus(3);
                                    } else if (type == 2) {
                                        itemHolder.ivFollow.setBackgroundResource(R.drawable.follow_btn);
                                        userList.get(capturedPosition).setAttentionStatus(2);
                                    }
                                }
                            });
                        } else {
                            model.unfollow(context, userList.get(capturedPosition).getId(), new FollowUserModel.Callback() {
                                @Override
                                public void callback(int type) {
                                    userList.get(capturedPosition).setAttentionStatus(type);
                                    itemHolder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
                                }
                            });
                        }
                    }
                }
            });
        }
        // This runs on every bind of the last row, including rebinds while scrolling, so loadmore
        // may be called more than once for the same data.
        if (position == this.getCount() - 1) {
            loadmore();
        }
        return convertView;
    }

    /**
     * Holds a row's child views so they are looked up once per inflated view.
     */
    class ViewHolder {
        /** 用户头像 **/
        CircularImage ivAvatar;
        /** 用户认证填入 **/
        ImageView ivVerify;
        /** 用户是否关注 **/
        ImageView ivFollow;
        /** 用户昵称 **/
        TextView tvName;
        /** 用户描述 **/
        TextView tvDesc;
        /**
         * Both layouts open the same profile screen when tapped.
         */
        RelativeLayout rlLayout;
        RelativeLayout rl;
    }

    /**
     * Called from getView each time the last row is bound; the body here is empty.
     */
    public void loadmore() {

    }

    /**
     * Stores the caller's list itself, so status changes made by follow clicks land in the
     * caller's objects. The adapter does not call notifyDataSetChanged here.
     */
    public void setUserList(List<RecommendUser> userList) {
        this.userList = userList;
    }
}
