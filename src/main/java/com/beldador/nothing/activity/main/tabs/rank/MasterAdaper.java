/*
 * Renders a list of users as rows with an avatar, nickname, a short profile line, a verification
 * badge, a follow button and up to three dynamic thumbnails. The avatar and nickname open
 * PersonCenterBackActivity, and the thumbnails open MatchDetailActivity. The follow button goes
 * through FollowUserModel and writes the new status back into the same BaseUser, so later redraws
 * match it. from only decides whether search rows send an analytics event, and the optional
 * LoadMoreCallback fires whenever the last row is drawn so the owner can fetch more. The list is
 * held by reference and can be swapped with setUsersData.
 */
package com.beldador.nothing.activity.main.tabs.rank;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.version2.http.javabean.BaseUser;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MasterAdaper extends  BaseAdapter{

    /**
     * Rows read straight from the caller's list, which is assigned, not copied; changes made by
     * the owner or by follow clicks show on the next redraw.
     */
    List<BaseUser> usersData = new ArrayList<BaseUser>();
    public static final int FROM_SEARCH = 1;
    public static final int FROM_RANK = 2;
    /**
     * FROM_SEARCH, FROM_RANK, or 0 when a constructor without it is used; only FROM_SEARCH changes
     * behaviour.
     */
    int from = 0;
    Activity context;
    LayoutInflater inflater;
    /**
     * Rebuilt for each row inside getView; it only holds the profile text while one row is filled.
     */
    StringBuffer desc;// 描述
    /**
     * May be null, in which case drawing the last row triggers nothing.
     */
    LoadMoreCallback callback;

    public MasterAdaper(Activity context, List<BaseUser> usersData) {
        this.context = context;
        this.usersData = usersData;
        inflater = LayoutInflater.from(context);
    }

    public MasterAdaper(Activity context, List<BaseUser> usersData, int from){
        this.context = context;
        this.usersData = usersData;
        inflater = LayoutInflater.from(context);
        this.from = from;
    }

    public MasterAdaper(Activity context, List<BaseUser> usersData, int from, LoadMoreCallback callback){
        this.context = context;
        this.usersData = usersData;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        this.from = from;
    }

    public MasterAdaper(Activity context, List<BaseUser> usersData, LoadMoreCallback callback) {
        this.context = context;
        this.usersData = usersData;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 更新数据
     */
    public void setUsersData(List<BaseUser> usersData){
        // Only swaps the reference; notifyDataSetChanged is still needed before the list redraws.
        this.usersData=usersData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return usersData ==null?0:usersData.size();
    }

    @Override
    public Object getItem(int position) {
        return usersData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call inflates a new row and ignores convertView, so anything changed on one row, such
     * as hidden thumbnails or a hidden follow button, never carries over to another user.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.item_hot_user, null);
        holder.avatar = (ImageView) convertView
                .findViewById(R.id.item_hot_user_avatar);
        holder.tvNickname = (TextView) convertView
                .findViewById(R.id.item_hot_user_user_nickname);
        holder.tvTips = (TextView) convertView
                .findViewById(R.id.item_hot_user_user_tips);
        holder.ivFollow = (ImageView) convertView
                .findViewById(R.id.item_hot_user_follow);
        holder.ivVerify = (ImageView) convertView
                .findViewById(R.id.item_hot_user_verify);
        holder.ivPic1 = (ImageView) convertView
                .findViewById(R.id.item_hot_user_pic1);
        holder.ivPic2 = (ImageView) convertView
                .findViewById(R.id.item_hot_user_pic2);
        holder.ivPic3 = (ImageView) convertView
                .findViewById(R.id.item_hot_user_pic3);
        // 数据赋值
        if (usersData.get(position).getHead() != null) {
            ImageLoaderHelper.displayDefault(
                    usersData.get(position).getHead().getUrl(),
                    holder.avatar);
        } else {
            ImageLoaderHelper.displayDefault("", holder.avatar);
        }
        // The profile line joins area, height with "CM", and hair, each followed by a slash and
        // skipped when empty; for example, area A, height 170 and hair B give "A/170CM/B/".
        desc=new StringBuffer();
        if(usersData.get(position).getArea()!=null&&!StringUtil.isEmptyStr(usersData.get(position).getArea().getName())){
            desc.append(usersData.get(position).getArea().getName())
                    .append("/");
        }
        if (usersData.get(position).getHeight()!=null&&!StringUtil.isEmptyServerData(usersData.get(position).getHeight())){
            desc.append(usersData.get(position).getHeight())
                    .append("CM").append("/");
        }
        if (usersData.get(position).getHair()!=null&&!StringUtil.isEmptyStr(usersData.get(position).getHair().getName())){
            desc.append(usersData.get(position).getHair().getName())
                    .append("/");
        }
        // If nothing was appended, the tips view is hidden; otherwise the trailing slash is cut,
        // so "A/170CM/B/" shows as "A/170CM/B".
        if (StringUtil.isEmptyStr(desc.toString())) {
            holder.tvTips.setVisibility(View.GONE);
        } else {
            holder.tvTips.setVisibility(View.VISIBLE);
            holder.tvTips.setText(desc.substring(0, desc
                    .length() - 1));
        }
        holder.tvNickname.setText(usersData.get(position).getName());
        //用户头像点击事件
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonCenterBackActivity.class);
                // The user id extra is added only when the id is not empty.
                if (!StringUtil.isEmptyStr(usersData.get(position).getId()))
                    intent.putExtra("back_intent_key_user_id", usersData.get(position)
                            .getId());
                context.startActivity(intent);
                // Only rows built with FROM_SEARCH log the event, and avatar and nickname clicks
                // log the same event name.
                if (from == FROM_SEARCH) {
                    MobclickAgent.onEvent(context, "discover_recommended_blogger_user_avatar");
                }
            }
        });
        //用户昵称点击事件
        holder.tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new
                        Intent(context, PersonCenterBackActivity.class);
                if(!StringUtil.isEmptyStr(usersData.get(position).getId()))
                    intent.putExtra("back_intent_key_user_id",usersData.get(position).getId());
                context.startActivity(intent);
                if (from == FROM_SEARCH) {
                    MobclickAgent.onEvent(context, "discover_recommended_blogger_user_avatar");
                }
            }
        });
        // Type 2 shows the yellow verified badge and type 3 the blue one; type 1 and any other
        // value hide it.
        if (usersData.get(position).getType() == 1) {
            holder.ivVerify.setVisibility(View.GONE);
        } else if (usersData.get(position).getType() == 2) {
            holder.ivVerify.setVisibility(View.VISIBLE);
            holder.ivVerify.setImageResource(R.drawable.verified_yellow);
        } else if (usersData.get(position).getType() == 3) {
            holder.ivVerify.setVisibility(View.VISIBLE);
            holder.ivVerify.setImageResource(R.drawable.verified_blue);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
        }
        //自己不能关注自己
        if(!AppPreferences.getInstance(context).getString("sp_userid").equals(usersData.get(position).getId())){
            // The follow button is hidden on the row whose id matches the one stored under
            // sp_userid. For other users, status 1 shows unfollow_blue_btn, 2 shows follow_btn and
            // 3 shows follow_each_other, and any other status keeps the layout's default
            // background.
            if (usersData.get(position).getAttentionStatus() == 1) {
                holder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
            } else if (usersData.get(position).getAttentionStatus() == 2) {
                holder.ivFollow.setBackgroundResource(R.drawable.follow_btn);
            }else if (usersData.get(position).getAttentionStatus()==3){
                holder.ivFollow.setBackgroundResource(R.drawable.follow_each_other);
            }
        }else{
            holder.ivFollow.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden. A click does nothing unless
        // MyApplication.checkLogin passes; status 1 calls follow, and statuses 2 and 3 call
        // unfollow.
        holder.ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowUserModel model = new FollowUserModel();
                if (MyApplication.checkLogin(context)) {
                    if (usersData.get(position).getAttentionStatus() == 1) {
                        model.follow(context, usersData.get(position).getId(), new FollowUserModel.Callback() {

                            @Override
                            public void callback(int status) {
                                // The button and the stored status take whichever of 3 or 2 follow
                                // reports; any other reported status changes nothing.
                                if (status == 3) {
                                    holder.ivFollow.setBackgroundResource(R.drawable.follow_each_other);
                                    usersData.get(position).setAttentionStatus(3);
                                } else if (status == 2) {
                                    holder.ivFollow.setBackgroundResource(R.drawable.follow_btn);
                                    usersData.get(position).setAttentionStatus(2);
                                }
                            }
                        });
                    } else if (usersData.get(position).getAttentionStatus() == 2) {
                        model.unfollow(context, usersData.get(position).getId(), new FollowUserModel.Callback() {

                            @Override
                            public void callback(int status) {
                                holder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
                                // From status 2, the stored status becomes whatever unfollow
                                // reports, while the button always switches to unfollow_blue_btn.
                                usersData.get(position).setAttentionStatus(status);
                            }
                        });
                    } else if (usersData.get(position).getAttentionStatus() == 3) {
                        model.unfollow(context, usersData.get(position).getId(), new FollowUserModel.Callback() {

                            @Override
                            public void callback(int status) {
                                holder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
                                // From status 3, the stored status is set to 1 whatever unfollow
                                // reports.
                                usersData.get(position).setAttentionStatus(1);
                            }
                        });
                    }
                }
            }
        });

        // Thumbnails are handled only when the dynamics list is not null; a null list leaves all
        // three as the layout defines them, with no click listeners.
        if (usersData.get(position).getDynamics()!=null){
            // Unused slots are made INVISIBLE rather than GONE, which keeps the row's spacing; for
            // example, two dynamics load pictures 1 and 2 and hide slot 3.
            if (usersData.get(position).getDynamics().size()==0){
                holder.ivPic1.setVisibility(View.INVISIBLE);
                holder.ivPic2.setVisibility(View.INVISIBLE);
                holder.ivPic3.setVisibility(View.INVISIBLE);
            }
            if(usersData.get(position).getDynamics().size()==1){
                ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(),holder.ivPic1);
                holder.ivPic2.setVisibility(View.INVISIBLE);
                holder.ivPic3.setVisibility(View.INVISIBLE);
            }
            if(usersData.get(position).getDynamics().size()==2){
                ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(),holder.ivPic1);
                ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(),holder.ivPic2);
                holder.ivPic3.setVisibility(View.INVISIBLE);
            }
            if(usersData.get(position).getDynamics().size()>=3){
                ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(),holder.ivPic1);
                ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(),holder.ivPic2);
                ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(2).getMatch().getPicture().getUrl(),holder.ivPic3);
            }
            // Each thumbnail opens MatchDetailActivity with the id of the dynamic at the same
            // index; INVISIBLE slots receive no clicks.
            holder.ivPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id",usersData.get(position).getDynamics().get(0).getId());
                    context.startActivity(intent);
                }
            });
            holder.ivPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id",usersData.get(position).getDynamics().get(1).getId());
                    context.startActivity(intent);
                }
            });
            holder.ivPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(context,MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id",usersData.get(position).getDynamics().get(2).getId());
                    context.startActivity(intent);
                }
            });
        }
        // Fires each time the last row is drawn, redraws included, so the callback can be reached
        // several times for the same list.
        if (position == getCount() - 1) {
            if (callback != null) {
                callback.callback();
            }
        }

        return convertView;

    }

    private void follow(final int position) {
        AttentionRequestDTO requestDTO=new AttentionRequestDTO();
        if(!StringUtil.isEmptyStr(AppPreferences.getInstance(context).getString("sp_userid"))){
            requestDTO.setUserId(AppPreferences.getInstance(context).getString("sp_userid"));
        }
        requestDTO.setByUserId(usersData.get(position).getId());
        HttpUtils.postEntitySimple(context, "http://api.app.example/app/user/addAttention.do",
                HttpUtils.toJsonEntity(requestDTO),new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String desc, String data) {
                        if (code.equals("1")){
                            Toast.makeText(context,"已关注",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Holds one row's views for the listeners created in getView; a new one is made for each row
     * and is not stored on the view.
     */
    class ViewHolder {
        ImageView avatar, ivFollow, ivVerify,ivPic1,ivPic2,ivPic3;
        TextView tvNickname, tvTips;
    }

    /**
     * Implemented by the owner to load more users when the last row is shown.
     */
    public static interface LoadMoreCallback {
        public void callback();
    }
}
