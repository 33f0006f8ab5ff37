/*
 * Feeds users to an AdapterView, one row per user, with avatar, verified and honor badges, tags,
 * name, a follow button and up to three pictures from the user's match dynamics. getView recycles
 * rows through a holder stored as each row's tag. Taps open a profile or a match detail, or change
 * the follow state. Follow and unfollow go through FollowUserModel, whose callback writes the
 * returned status into the shared users list and calls notifyDataSetChanged, so getView rebinds
 * the button icon from that status.
 */
package com.beldador.nothing.activity.match.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HotUserAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list for the rows; getUsers hands out this same list, so callers fill or change it
     * there and then call notifyDataSetChanged for the view to catch up.
     */
    List<User> users;

    public HotUserAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    public List<User> getUsers() {
        return users;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotUserViewHolder holder;
        // A fresh row is inflated only when the AdapterView offers no recycled view; the holder
        // constructor stores itself as the view's tag, which the else branch reads back.
        if (convertView == null){
            convertView = View.inflate(context,R.layout.item_new_hots, null);
            holder = new HotUserViewHolder(convertView);
        }else{
            holder = (HotUserViewHolder) convertView.getTag();
        }
        GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getHead().getUrl(), holder.avatarView);

        // Listeners are set again on every bind, replacing those left by the row's previous user;
        // they capture position and read users.get(position) only when tapped.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonCenterBackActivity.class);
                // The profile screen still opens for a user with an empty id, just without the
                // "back_intent_key_user_id" extra.
                if (!StringUtils.isEmpty(users.get(position).getId())) {
                    intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                }
                context.startActivity(intent);
            }
        });
        VerifiedIconUtil.setVerifiedIcon(holder.verifiedView, users.get(position).getType());
        // The honor badge shows only for a non-null honor picture with a non-empty URL; both other
        // cases set it GONE, so a recycled row drops a badge it showed for an earlier user.
        if(users.get(position).getMaxHonorPic() != null) {
            if(!StringUtils.isEmpty(users.get(position).getMaxHonorPic().getUrl())) {
                holder.honorView.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getMaxHonorPic().getUrl(), holder.honorView);
            }else {
                holder.honorView.setVisibility(View.GONE);
            }
        }else {
            holder.honorView.setVisibility(View.GONE);
        }

        if (users.get(position).getArea() != null) {
            users.get(position).getArea().getName();
        }

        if (users.get(position).getHeight() != null) {
            users.get(position).getHeight();
        }

        if (users.get(position).getHair()!= null) {
            users.get(position).getHair().getName();
        }

        // 注意：类型切换回收情况
        holder.tagLayout.removeAllViews();

        // Labels are added only for a non-empty list; a null or empty list leaves the just-cleared
        // layout empty.
        List<String> labels = users.get(position).getTagList();

        if (labels != null && labels.size() > 0) {
            ViewUtil.addLabels(context, holder.tagLayout, labels);
        }

        holder.titleView.setText(users.get(position).getName());

        // What the tap does is decided by handleFollowClick from the status stored at tap time,
        // not the status present when the row was bound.
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFollowClick(position);
            }
        });

        // 画匹配图片
        if (users.get(position).getDynamics() != null) {
            // A non-empty list makes the picture strip and flag visible up front; the size
            // branches below then pick which of the three slots show.
            if (users.get(position).getDynamics().size() > 0) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.flagView.setVisibility(View.VISIBLE);
            }

            // Slot visibility mirrors the list size. With two dynamics the first two slots are
            // VISIBLE and the third INVISIBLE, so it keeps its space in the strip. With zero, all
            // slots go INVISIBLE and the strip and flag go GONE.
            if (users.get(position).getDynamics().size() >= 3) {
                holder.firstPictureView.setVisibility(View.VISIBLE);
                holder.secondPictureView.setVisibility(View.VISIBLE);
                holder.thirdPictureView.setVisibility(View.VISIBLE);

                // Each slot shows the picture of the match inside the dynamic at the same index.
                GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.firstPictureView);
                GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.secondPictureView);
                GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getDynamics().get(2).getMatch().getPicture().getUrl(), holder.thirdPictureView);

            } else if (users.get(position).getDynamics().size() == 2) {
                holder.firstPictureView.setVisibility(View.VISIBLE);
                holder.secondPictureView.setVisibility(View.VISIBLE);
                holder.thirdPictureView.setVisibility(View.INVISIBLE);

                GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.firstPictureView);
                GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.secondPictureView);

            } else if (users.get(position).getDynamics().size() == 1) {
                holder.firstPictureView.setVisibility(View.VISIBLE);
                holder.secondPictureView.setVisibility(View.INVISIBLE);
                holder.thirdPictureView.setVisibility(View.INVISIBLE);

                GlideLoader.getInstance().loadImageWithFade(context, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.firstPictureView);

            } else {
                holder.firstPictureView.setVisibility(View.INVISIBLE);
                holder.secondPictureView.setVisibility(View.INVISIBLE);
                holder.thirdPictureView.setVisibility(View.INVISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.flagView.setVisibility(View.GONE);
            }
        } else {
            // 回收的视图可能仍显示图片，需隐藏以免下方访问空列表
            holder.firstPictureView.setVisibility(View.INVISIBLE);
            holder.secondPictureView.setVisibility(View.INVISIBLE);
            holder.thirdPictureView.setVisibility(View.INVISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
        }
        // Visibility set above is the signal for which dynamics exist: a slot is VISIBLE only if
        // its index is in the list, so the blocks below read only existing entries. For size 2 the
        // first two blocks run and the third is skipped.
        if (holder.firstPictureView.getVisibility() == View.VISIBLE) {
            // BitmapUtil2 picks the slot's scale type from the picture's own info.
            BitmapUtil2.applyScaleType(users.get(position).getDynamics().get(0).getMatch().getPicture(), holder.firstPictureView);
            holder.firstPictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMatchDetail(users.get(position).getDynamics().get(0).getId());
                }
            });
        }
        if (holder.secondPictureView.getVisibility() == View.VISIBLE) {
            BitmapUtil2.applyScaleType(users.get(position).getDynamics().get(1).getMatch().getPicture(), holder.secondPictureView);
            holder.secondPictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMatchDetail(users.get(position).getDynamics().get(1).getId());

                }
            });
        }
        if (holder.thirdPictureView.getVisibility() == View.VISIBLE) {
            BitmapUtil2.applyScaleType(users.get(position).getDynamics().get(2).getMatch().getPicture(), holder.thirdPictureView);
            holder.thirdPictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMatchDetail(users.get(position).getDynamics().get(2).getId());
                }
            });
        }
        // Status codes map to icons: 1 new_follow, 2 new_following, 3 new_follow_each_other, and 4
        // hides the button.
        switch (users.get(position).getAttentionStatus()) {
            case 1:
                holder.followView.setVisibility(View.VISIBLE);
                holder.followView.setImageResource(R.drawable.new_follow);
                break;

            case 3:
                holder.followView.setVisibility(View.VISIBLE);
                holder.followView.setImageResource(R.drawable.new_follow_each_other);
                break;

            case 2:
                holder.followView.setVisibility(View.VISIBLE);
                holder.followView.setImageResource(R.drawable.new_following);
                break;

            case 4:
                holder.followView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * Shared by all three picture slots; each passes the id of the dynamic at its own index, not
     * the id of the match.
     */
    private void openMatchDetail(String id) {
        Intent intent = new Intent(context, MatchDetailActivity.class);

        intent.putExtra("intent_key_dynamic_id", id);

        context.startActivity(intent);
    }

    /**
     * 处理关注按钮的点击事件
     * @param index
     */
    private void handleFollowClick(int index) {
        // Status 1 leads to follow, 2 and 3 both lead to unfollow, and 4 or any other value does
        // nothing, matching the hidden button for 4.
        switch (users.get(index).getAttentionStatus()) {
            case 1:
                follow(index);
                break;
            case 2:
                unfollow(index);
                break;
            case 3:
                unfollow(index);
                break;
            default:
                break;
        }
    } // handleFollowClick end


    /**
     * 关注
     */
    private void follow(final int index) {
        // A new FollowUserModel is made per tap, and the user id is read from the list when the
        // request starts.
        new FollowUserModel().follow(context, users.get(index).getId(), new FollowUserModel.Callback() {
            @Override
            public void callback(int status) {
                // The status from the callback is written back into the user, and the whole list
                // is rebound, which redraws the button through the switch in getView.
                users.get(index).setAttentionStatus(status);
                notifyDataSetChanged();
            }
        });
    } // follow end


    /**
     * 取消关注
     */
    private void unfollow(final int index) {
        // Mirrors follow; the same write-back and rebind path handles whichever status the
        // unfollow returns.
        new FollowUserModel().unfollow(context, users.get(index).getId(), new FollowUserModel.Callback() {
            @Override
            public void callback(int status) {
                users.get(index).setAttentionStatus(status);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the row's child views, looked up once at inflation, so getView can skip findViewById
     * on recycled rows.
     */
    class HotUserViewHolder {
        ImageView verifiedView; // 加V
        ImageView avatarView; // 头像
        TextView titleView; // 标题
        FlexboxLayout tagLayout; // 标签
        ImageView followView; // 关注按钮
        /**
         * Strip holding the three picture slots; shown or hidden together with flagView according
         * to the dynamics size.
         */
        LinearLayout imageLayout;
        ImageView firstPictureView;
        ImageView secondPictureView;
        ImageView thirdPictureView;
        ImageView honorView; // 最大荣誉
        View flagView;

        HotUserViewHolder(View rootView) {
            flagView = rootView.findViewById(R.id.v_flag);
            imageLayout = (LinearLayout) rootView.findViewById(R.id.ll_imgs);
            titleView = (TextView) rootView.findViewById(R.id.item_new_hots_title);
            followView = (ImageView) rootView.findViewById(R.id.item_new_hots_tv_follow);
            avatarView = (ImageView) rootView.findViewById(R.id.item_new_hots_circularimage);
            firstPictureView = (ImageView) rootView.findViewById(R.id.item_hot_list_hot_pic1);
            secondPictureView = (ImageView) rootView.findViewById(R.id.item_hot_list_hot_pic2);
            thirdPictureView = (ImageView) rootView.findViewById(R.id.item_hot_list_hot_pic3);
            verifiedView = (ImageView) rootView.findViewById(R.id.new_hots_verified_yellow);
            honorView = (ImageView) rootView.findViewById(R.id.new_hots_max_honor);

            tagLayout = (FlexboxLayout) rootView.findViewById(R.id.item_new_hots_flex_layout);

            // Tagging the root is what lets getView read the holder back from convertView.
            rootView.setTag(this);
        }
    }
}
