/*
 * Builds a single list of Weibo friends. It has two parts: first the registered users returned by
 * the server, masters before normals, then the locally stored Weibo friends who are not
 * registered, to invite. Loading starts only when a Weibo access token is stored. After the server
 * response fills users, filterInvited reloads the local friends from WBFriendDaoImpl and removes
 * those whose uid matches a registered user's Weibo id. FriendListAdapter maps positions below
 * users.size() to user rows and the rest to invite rows. Follow buttons go through the shared
 * FollowUserModel. An invite first posts a Weibo status, then reports the invite to the server.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dao.impl.WBFriendDaoImpl;
import com.beldador.nothing.module.model.dto.request.InviteRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.FindWBFriendsResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.beldador.nothing.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opaque black in ARGB form, used for the title text.
     */
    private static final int TITLE_COLOR = 0xff000000;
    EditText keywordInput;
    ListView friendList;
    ListView inviteList;
    TextView rightText;
    TextView titleView;
    TextView tipView;
    ImageView clearButton;
    FriendListAdapter adapter;
    /**
     * Null until filterInvited runs; the adapter counts null as zero rows.
     */
    List<WBFriendData> weiboFriends;
    TitleBar actionBar;
    int pageIndex = 0;
    /**
     * One model instance serves the follow and unfollow buttons of every row.
     */
    FollowUserModel followModel = new FollowUserModel();
    /**
     * Registered users shown at the top of the list; each server response appends to it with
     * addAll.
     */
    ArrayList<User> users = new ArrayList<>();

    LayoutInflater inflater;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_friend);
        inflater = LayoutInflater.from(activity);
        actionBar = new TitleBar(activity, R.id.activity_search_friend_action_bar);
        actionBar.getTitleView().setText("查找微博好友");
        actionBar.getTitleView().setTextColor(TITLE_COLOR);
        actionBar.getTitleView().setTextSize(16);
        actionBar.getBackButton().setVisibility(View.VISIBLE);
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        keywordInput = (EditText) findView(R.id.activity_search_friend_keyword);
        friendList = (ListView) findView(R.id.activity_search_friend_list);
        inviteList = (ListView) findView(R.id.activity_search_friend_invite_list);
    }

    @Override
    protected void initData() {
        // The adapter is attached before loading so the notifyDataSetChanged calls in the
        // callbacks have a list to refresh.
        adapter = new FriendListAdapter();
        friendList.setAdapter(adapter);
        String token = AppPreferences.getInstance(activity)
                .getString("sp_wb_access_token");
        // The token is only checked for being non-empty here; the request itself sends a plain
        // RequestBaseDTO.
        if (!StringUtils.isEmpty(token)) {
            loadWeiboFriends();
        } else{
            showToast("未能查找到微博好友");
        }
    }

    // drops weibo friends that are already registered users from the invite list
    private void filterInvited(){
        // Reloads the whole list from local storage on every call, discarding any earlier
        // filtering.
        weiboFriends = new WBFriendDaoImpl(activity).find();
        if (users != null){
            for (int i=0;i< users.size();i++){
                // The probe object carries only the uid. List.contains and remove match it through
                // WBFriendData's equals, and remove drops the first match only.
                WBFriendData wbUserData = new WBFriendData();
                wbUserData.setUid(users.get(i).getWeiboId());
                if (weiboFriends.contains(wbUserData)){
                    weiboFriends.remove(wbUserData);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadWeiboFriends() {
        HttpUtils.postEntitySimple(activity,
                ServerConfig.weiboListUrl,
                HttpUtils.toJsonEntity(new RequestBaseDTO()),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String res, String msg, String data) {
                            // The data string is parsed as FindWBFriendsResponseDTO; masters and
                            // normals may each be null and are then skipped.
                            FindWBFriendsResponseDTO reqDTO = JSON.parseObject(data, FindWBFriendsResponseDTO.class);
                            if (reqDTO.getMasters() != null){
                                users.addAll(reqDTO.getMasters());
                            }
                            if (reqDTO.getNormals() != null){
                                users.addAll(reqDTO.getNormals());
                            }
                            adapter.notifyDataSetChanged();
                            // Runs only after users is filled, so the filtering sees every
                            // registered Weibo id; it refreshes the adapter again.
                            filterInvited();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
    }

    class FriendListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Total rows are registered users plus invitable friends. For example, 3 users and 5
            // friends give 8 rows: rows 0 to 2 are users and rows 3 to 7 are friends 0 to 4.
            return (users == null?0:users.size())
                    +(weiboFriends == null?0:weiboFriends.size());
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (position < users.size()){
                // The view tag marks the row type, 1 for a user row and 2 for an invite row. A
                // recycled view of the other type, or none at all, is inflated again. The holder
                // is rebuilt on every call rather than kept in the tag.
                Integer viewType = view == null?0:(Integer) view.getTag();
                final UserViewHolder holder = new UserViewHolder();
                if (view == null || viewType != 1){
                    view = inflater.inflate(R.layout.item_sina_user, null);
                }
                holder.avatar = (CircularImage)view.findViewById(R.id.item_sina_user_avatar);
                holder.nickname = (TextView)view.findViewById(R.id.item_sina_user_user_nickname);
                holder.tipsView = (TextView)view.findViewById(R.id.item_sina_user_user_tips);
                holder.pic1 = (ImageView)view.findViewById(R.id.item_sina_user_pic1);
                holder.pic2 = (ImageView)view.findViewById(R.id.item_sina_user_pic2);
                holder.pic3 = (ImageView)view.findViewById(R.id.item_sina_user_pic3);
                holder.followButton = (ImageView)view.findViewById(R.id.item_sina_user_follow);
                holder.verifyIcon = (ImageView)view.findViewById(R.id.item_sina_user_verify);
                holder.picLayout = (LinearLayout)view.findViewById(R.id.item_sina_user_pic_part);

                ImageLoaderHelper.displayDefault(users.get(position).getHead().getUrl(), holder.avatar);
                holder.tipsView.setText(users.get(position).getDescription());
                holder.nickname.setText(users.get(position).getName());
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar and the nickname open the same profile screen; the user id
                        // extra is added only when it is non-empty.
                        Intent intent = new Intent(SearchFriendActivity.this,PersonCenterBackActivity.class);
                        if (!StringUtils.isEmpty(users.get(position).getUserId())){
                            intent.putExtra("back_intent_key_user_id", users.get(position).getUserId());
                        }
                        startActivity(intent);
                    }
                });
                holder.nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SearchFriendActivity.this,PersonCenterBackActivity.class);
                        if (!StringUtils.isEmpty(users.get(position).getUserId())){
                            intent.putExtra("back_intent_key_user_id", users.get(position).getUserId());
                        }
                        startActivity(intent);
                    }
                });
                // Only userType 2 shows the verify icon; 1 and any other value hide it.
                if (users.get(position).getUserType() == 1){
                    holder.verifyIcon.setVisibility(View.GONE);
                }else if (users.get(position).getUserType() == 2){
                    holder.verifyIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.verifyIcon.setVisibility(View.GONE);
                }
                // Shows up to three pictures from the user's dynamics. Slots without a dynamic are
                // cleared so a recycled row shows no stale image; with 2 dynamics, pic1 and pic2
                // are filled and pic3 is emptied.
                if (users.get(position).getDynamics() != null
                        && users.get(position).getDynamics().size() != 0){
                    holder.picLayout.setVisibility(View.VISIBLE);
                    if (users.get(position).getDynamics().size() >= 1){
                        ImageLoaderHelper.displayDefault(users.get(position).getDynamics()
                                        .get(0).getMatch().getPicture().getUrl(),
                                holder.pic1);
                    }
                    if (users.get(position).getDynamics().size() >= 2){
                        ImageLoaderHelper.displayDefault(users.get(position).getDynamics()
                                        .get(1).getMatch().getPicture().getUrl(),
                                holder.pic2);
                    }else{
                        holder.pic2.setImageDrawable(null);
                    }
                    if (users.get(position).getDynamics().size() >= 3){
                        ImageLoaderHelper.displayDefault(users.get(position).getDynamics()
                                        .get(2).getMatch().getPicture().getUrl(),
                                holder.pic3);
                    }else{
                        holder.pic3.setImageDrawable(null);
                    }
                }else{
                    holder.picLayout.setVisibility(View.GONE);
                }
                // Status 1, 2 and 3 map to three button backgrounds; any other value leaves the
                // recycled view's background unchanged.
                if (users.get(position).getAttentionStatus() == 1){
                    holder.followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
                }else if (users.get(position).getAttentionStatus() == 2){
                    holder.followButton.setBackgroundResource(R.drawable.follow_btn);
                }else if (users.get(position).getAttentionStatus() == 3){
                    holder.followButton.setBackgroundResource(R.drawable.follow_each_other);
                }
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (users.get(position).getAttentionStatus() != 3
                                && users.get(position).getAttentionStatus() != 2){// not following yet
                            // A follow is sent only from status 1. The status returned by the
                            // callback is stored in the user and mapped to the same backgrounds as
                            // in the block above.
                            if (users.get(position).getAttentionStatus() == 1){
                                followModel.follow(activity,
                                        users.get(position).getUserId(),
                                        new FollowUserModel.Callback() {
                                            @Override
                                            public void callback(int status) {
                                                users.get(position).setAttentionStatus(
                                                        status);
                                                if (status == 2){
                                                    holder.followButton.setBackgroundResource(
                                                            R.drawable.follow_btn);
                                                }else if (status == 3){
                                                    holder.followButton.setBackgroundResource(
                                                            R.drawable.follow_each_other);
                                                }
                                            }
                                        });
                            }
                        }else{// already following
                            followModel.unfollow(activity,
                                    users.get(position).getUserId(),
                                    new FollowUserModel.Callback() {
                                        @Override
                                        public void callback(int status) {
                                            // After an unfollow the blue button is set whatever
                                            // status comes back, and the model keeps that status.
                                            holder.followButton.setBackgroundResource(
                                                    R.drawable.unfollow_blue_btn);
                                            users.get(position).setAttentionStatus(
                                                    status);
                                        }
                                    });
                        }
                    }
                });

                // Marks this view as a user row for the recycling check at the top of getView.
                view.setTag(1);
                return view;
            }else{
                Integer viewType = view == null?0:(Integer) view.getTag();
                final InviteViewHolder holder = new InviteViewHolder();
                if (view == null || viewType != 2){
                    inflater.inflate(R.layout.item_sina_user, null);
                }
                // The invite row is inflated fresh on every call, whatever view was passed in.
                view = inflater.inflate(R.layout.item_sina_user_invite, null);
                holder.avatar = (CircularImage)view.findViewById(R.id.item_sina_user_invite_avatar);
                holder.nickname = (TextView)view.findViewById(R.id.item_sina_user_invite_user_nickname);
                holder.followButton = (TextView)view.findViewById(R.id.item_sina_user_invite_follow);

                // Invite rows index weiboFriends with an offset of users.size(), as in the
                // getCount example.
                ImageLoaderHelper.displayDefault(weiboFriends.get(
                                position - users.size()).getHead(),
                        holder.avatar);
                holder.nickname.setText(weiboFriends.get(
                        position - users.size()).getName());
                view.setTag(2);

                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the invite with the friend's Weibo uid and display name.
                        sendInvite(weiboFriends.get(
                                position - users.size()).getUid(),weiboFriends.get(
                                position - users.size()).getName());
                        // Blue background with white text as press feedback, restored after 50 ms
                        // by the posted Runnable.
                        holder.followButton.setBackgroundColor(0xff4b9dff);
                        holder.followButton.setTextColor(0xffFFffFF);
                        final TextView button = holder.followButton;
                        // briefly highlight the button as press feedback
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                button.setBackgroundColor(0x00000000);
                                button.setBackgroundResource(
                                        R.drawable.back_corner_cut);
                                button.setTextColor(0xff4b9dff);
                            }
                        }, 50);
                    }
                });
                return view;
            }
        }

        /**
         * Plain bundles of the row's child views, filled and used within a single getView call.
         */
        class UserViewHolder{
            CircularImage avatar;
            TextView nickname;
            TextView tipsView;
            ImageView followButton;
            ImageView verifyIcon;
            ImageView pic1;
            ImageView pic2;
            ImageView pic3;
            LinearLayout picLayout;
        }
        class InviteViewHolder{
            CircularImage avatar;
            TextView nickname;
            TextView followButton;
        }

        // posts a weibo status mentioning the friend, then reports the invite to the server
        private void sendInvite(final String uid,final String name) {

            final RequestParams params = new RequestParams();
            // The status is posted with the user's stored Weibo token.
            params.add("access_token", AppPreferences.getInstance(activity)
                    .getString("sp_wb_access_token"));
            // The status text mentions the friend by name and the app's Weibo account from
            // R.string.nothing_weibo.
            params.add("status","@" + name
                    + " 来和我一起分享搭配吧，Nothing 是一个时尚搭配社区，连接一切有品位的人@"
                    + AppResources.getResources().getString(R.string.nothing_weibo) + " http://www.fashion-app.example/");
            // sendInviteRequest runs only from onSuccess. onFailure, which receives a Throwable, is
            // empty, so no message appears in that case.
            HttpUtils.getClient().post(activity,
                    ServerConfig.weiboUpdateUrl,
                    params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                            // The toast and the server report both wait for the Weibo post to
                            // succeed.
                            showToast("成功邀请 " + name);
                            sendInviteRequest(uid,name);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                        }
                    });
        }

        private void sendInviteRequest(String accNo, String name){
            // Reports the invite with type "1", the friend's Weibo uid as accNo and the name; the
            // server's reply is ignored.
            InviteRequestDTO reqDTO = new InviteRequestDTO();
            reqDTO.setType("1");
            reqDTO.setAccNo(accNo);
            reqDTO.setName(name);
            HttpUtils.postEntitySimple(activity, ServerConfig.friendInviteUrl,
                    HttpUtils.toJsonEntity(reqDTO), new HttpUtils.SuccessCallback() {
                        @Override
                        public void onSuccess(String res, String second, String third) {

                        }
                    });
        }
    }
}
