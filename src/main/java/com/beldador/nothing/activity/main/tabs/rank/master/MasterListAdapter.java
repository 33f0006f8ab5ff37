/*
 * Binds one ranked user per row: avatar, nickname, tag chips, a verification badge, a follow
 * button and up to three recent dynamic pictures with honor icons. Rows are recycled, so bindItem
 * first hides every picture and icon slot and clears the chip container, then turns on only what
 * the current item has. Tapping the avatar or name opens the user's profile, and tapping a picture
 * opens that dynamic's detail. The follow button calls follow or unfollow and keeps the item's
 * attention status in step with the drawable shown.
 */
package com.beldador.nothing.activity.main.tabs.rank.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.http.javabean.GetHotUsersByTag;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

public class MasterListAdapter extends BaseAdapter2<GetHotUsersByTag, BaseAdapter2.CommonViewHolder>  {

    /**
     * The context is cast to Activity because it starts activities and is passed to the follow
     * calls; a non-Activity context throws ClassCastException here.
     */
    private Activity activity;

    public MasterListAdapter(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    @Override
    public void bindItem(final BaseAdapter2.CommonViewHolder holder, final GetHotUsersByTag item, int position) {
        // This reset handles recycling: without it, a row with fewer dynamics would keep pictures
        // and icons from the item previously bound to this holder.
        holder.setVisible(R.id.item_hot_user_pics,false);
        holder.setInvisible(R.id.item_hot_user_pic1);
        holder.setInvisible(R.id.item_hot_user_pic2);
        holder.setInvisible(R.id.item_hot_user_pic3);
        holder.setInvisible(R.id.item_hot_user_icon1);
        holder.setInvisible(R.id.item_hot_user_icon2);
        holder.setInvisible(R.id.item_hot_user_icon3);

        // When there is no head image, an empty URL is loaded so the avatar from an earlier
        // binding is replaced.
        if (item.getHead()!= null) {
            holder.loadImageIfChangedSized(R.id.item_hot_user_avatar,item.getHead().getUrl(),1);
        } else {
            holder.loadImage(R.id.item_hot_user_avatar,"");
        }
        FlexboxLayout flexBoxLayout = (FlexboxLayout) holder.findView(R.id.item_hot_user_flex_Layout);
        // Chips are removed before new ones are added, so a recycled row does not keep the
        // previous user's tags.
        flexBoxLayout.removeAllViews();
        if (item.getTagList() != null && item.getTagList().size()>0) {
            ViewUtil.addLabels(activity, flexBoxLayout, item.getTagList() );
        }
        holder.setText(R.id.item_hot_user_user_nickname, item.getName());

        //查看个人资料
        holder.findView(R.id.item_hot_user_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id extra is added only when it is non-empty; otherwise the profile
                // screen starts without it.
                Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                if (!StringUtils.isEmpty(item.getId())) {
                    intent.putExtra("back_intent_key_user_id", item.getId());
                }
                activity.startActivity(intent);
            }
        });
        holder.findView(R.id.item_hot_user_user_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                if (!StringUtils.isEmpty(item.getId())) {
                    intent.putExtra("back_intent_key_user_id", item.getId());
                }
                activity.startActivity(intent);
            }
        });

        VerifiedIconUtil.setVerifiedIcon(holder.getImageView(R.id.item_hot_user_verify), item.getType());

        // The follow button is hidden on the row whose id equals the value stored under
        // "sp_userid". Otherwise the status picks the drawable: 1 gives unfollow_blue_btn, 2 gives
        // follow_btn and 3 gives follow_each_other. Any other status leaves whatever drawable the
        // recycled view already had.
        if (!AppPreferences.getInstance(activity).getString("sp_userid").equals(item.getId())) {
            holder.setVisible(R.id.item_hot_user_follow, true);
            if (item.getAttentionStatus() == 1) {
                holder.setBackgroundResource(R.id.item_hot_user_follow, R.drawable.unfollow_blue_btn);
            } else if (item.getAttentionStatus() == 2) {
                holder.setBackgroundResource(R.id.item_hot_user_follow, R.drawable.follow_btn);
            } else if (item.getAttentionStatus() == 3) {
                holder.setBackgroundResource(R.id.item_hot_user_follow, R.drawable.follow_each_other);
            }
        } else {
            holder.setVisible(R.id.item_hot_user_follow, false);
        }
        // The unfollow callbacks use this captured view to set the drawable directly, while the
        // follow callback goes through the holder.
        final ImageView followView = holder.getImageView(R.id.item_hot_user_follow);
        holder.findView(R.id.item_hot_user_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowUserModel followUserModel = new FollowUserModel();
                // The handler does nothing unless checkLogin returns true.
                if (!MyApplication.checkLogin(activity)) {
                    return;
                }
                // Status 1 leads to a follow call, while 2 and 3 lead to unfollow. After a follow,
                // the callback's status selects the mutual drawable for 3 or follow_btn for 2.
                // Unfollowing from 2 stores the returned status, while unfollowing from 3 always
                // stores 1. For example, tapping a status-3 row ends with unfollow_blue_btn and
                // status 1.
                if (item.getAttentionStatus() == 1) {
                    followUserModel.follow(activity, item.getId(), new FollowUserModel.Callback() {
                        @Override
                        public void callback(int followStatus) {
                            if (followStatus == 3) {
                                holder.setBackgroundResource(R.id.item_hot_user_follow, R.drawable.follow_each_other);
                                item.setAttentionStatus(3);
                            } else if (followStatus == 2) {
                                holder.setBackgroundResource(R.id.item_hot_user_follow, R.drawable.follow_btn);
                                item.setAttentionStatus(2);
                            }
                        }
                    });
                } else if (item.getAttentionStatus() == 2) {
                    followUserModel.unfollow(activity, item.getId(),
                            new FollowUserModel.Callback() {
                                @Override
                                public void callback(int followStatus) {
                                    followView.setBackgroundResource(R.drawable.unfollow_blue_btn);
                                    item.setAttentionStatus(followStatus);
                                }
                            });
                } else if (item.getAttentionStatus() == 3) {
                    followUserModel.unfollow(activity, item.getId(),
                            new FollowUserModel.Callback() {
                        @Override
                        public void callback(int followStatus) {
                            followView.setBackgroundResource(R.drawable.unfollow_blue_btn);
                            item.setAttentionStatus(1);
                        }
                    });
                }
            }
        });
        // The picture strip container is shown only when there is at least one dynamic.
        if (item.getDynamics() == null || item.getDynamics().size() <= 0) {
            holder.setVisible(R.id.item_hot_user_pics, false);
        }else {
            holder.setVisible(R.id.item_hot_user_pics, true);
        }
        // For each of the first three dynamics, its honor icon is shown only when that match has a
        // max honor, and then it loads the URL from getMaxHonorPic. Icon slots beyond the list
        // length stay invisible from the reset at the top.
        if (item.getDynamics() != null && item.getDynamics().size() > 0) {
            if (item.getDynamics().get(0).getMatch().getMaxHonor() != null) {
                holder.setVisible(R.id.item_hot_user_icon1,true);
                holder.loadImageIfChanged(R.id.item_hot_user_icon1, item.getDynamics().get(0).getMatch().getMaxHonorPic().getUrl());
            }else {
                holder.setVisible(R.id.item_hot_user_icon1,false);
            }
        }
        if (item.getDynamics() != null && item.getDynamics().size() > 1) {
            if (item.getDynamics().get(1).getMatch().getMaxHonor() != null) {
                holder.setVisible(R.id.item_hot_user_icon2,true);
                holder.loadImageIfChanged(R.id.item_hot_user_icon2, item.getDynamics().get(1).getMatch().getMaxHonorPic().getUrl());
            }else {
                holder.setVisible(R.id.item_hot_user_icon2,false);
            }
        }
        if (item.getDynamics() != null && item.getDynamics().size() > 2) {
            if (item.getDynamics().get(2).getMatch().getMaxHonor() != null) {
                holder.setVisible(R.id.item_hot_user_icon3,true);
                holder.loadImageIfChanged(R.id.item_hot_user_icon3, item.getDynamics().get(2).getMatch().getMaxHonorPic().getUrl());
            }else {
                holder.setVisible(R.id.item_hot_user_icon3,false);
            }
        }
        // Picture slots are filled for up to the first three dynamics. With four or more, the
        // first three are shown.
        if (item.getDynamics()!= null) {
            if (item.getDynamics().size()==0){
                holder.setInvisible(R.id.item_hot_user_pic1);
                holder.setInvisible(R.id.item_hot_user_pic2);
                holder.setInvisible(R.id.item_hot_user_pic3);
            }
            if (item.getDynamics().size()==1){
                holder.setVisible(R.id.item_hot_user_pic1,true);
                holder.setInvisible(R.id.item_hot_user_pic2);
                holder.setInvisible(R.id.item_hot_user_pic3);
                holder.loadImage(R.id.item_hot_user_pic1, item.getDynamics().get(0).getMatch().getPicture().getUrl());
            }
            if (item.getDynamics().size()==2){
                holder.setVisible(R.id.item_hot_user_pic1,true);
                holder.setVisible(R.id.item_hot_user_pic2,true);
                holder.setInvisible(R.id.item_hot_user_pic3);
                holder.loadImage(R.id.item_hot_user_pic1, item.getDynamics().get(0).getMatch().getPicture().getUrl());
                holder.loadImage(R.id.item_hot_user_pic2, item.getDynamics().get(1).getMatch().getPicture().getUrl());
            }
            if (item.getDynamics().size()>=3){
                holder.setVisible(R.id.item_hot_user_pic1,true);
                holder.setVisible(R.id.item_hot_user_pic2,true);
                holder.setVisible(R.id.item_hot_user_pic3,true);
                String url1 = item.getDynamics().get(0).getMatch().getPicture().getUrl();
                String url2 = item.getDynamics().get(1).getMatch().getPicture().getUrl();
                String url3 = item.getDynamics().get(2).getMatch().getPicture().getUrl();
                holder.loadImage(R.id.item_hot_user_pic1, url1);
                holder.loadImage(R.id.item_hot_user_pic2, url2);
                holder.loadImage(R.id.item_hot_user_pic3, url3);
            }
            // Each listener reads the dynamic at its own index when tapped. Slots beyond the list
            // length were left invisible, and with no dynamics the whole strip is hidden.
            holder.getImageView(R.id.item_hot_user_pic1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", item.getDynamics().get(0).getId());
                    activity.startActivity(intent);
                }
            });

            holder.getImageView(R.id.item_hot_user_pic2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", item.getDynamics().get(1).getId());
                    activity.startActivity(intent);
                }
            });

            holder.getImageView(R.id.item_hot_user_pic3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", item.getDynamics().get(2).getId());
                    activity.startActivity(intent);
                }
            });

        }
    }

    /**
     * Every row uses the item_hot_user layout, whatever the viewType.
     */
    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_hot_user;
    }
}
