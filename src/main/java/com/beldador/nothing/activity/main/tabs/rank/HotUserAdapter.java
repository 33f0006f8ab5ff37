/*
 * Binds a list of BaseUser items to list rows, one user per row, showing an avatar, nickname,
 * verified icon, tag labels, a follow button drawn from the attention status, and up to three
 * match pictures with honor badges. Tapping the avatar or nickname opens PersonCenterBackActivity,
 * and tapping a picture opens MatchDetailActivity. The follow button calls FollowUserModel and
 * updates both the button and the user's stored status from its callback. Binding the last row
 * calls the optional LoadMoreListener, so the owner can fetch more users and pass them through
 * setUsers.
 */
package com.beldador.nothing.activity.main.tabs.rank;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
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
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.BaseUser;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门达人列表适配器
 */
public class HotUserAdapter extends BaseAdapter {
    private static final String TAG = "MasterAdaper";


    /**
     * Values for mode. Only MODE_RECOMMEND changes behaviour here, by logging a MobclickAgent
     * event on avatar or nickname taps. Constructors that take no mode leave it at 0, so they log
     * nothing.
     */
    public static final int MODE_RECOMMEND = 1;

    public static final int MODE_RANKING = 2;
    /**
     * Users in display order. Constructors that take a list keep the caller's list itself rather
     * than a copy; the Activity-only constructor keeps this empty list.
     */
    List<BaseUser> users = new ArrayList<BaseUser>();
    LayoutInflater inflater;
    /**
     * Used to inflate rows, start activities, read preferences and make follow requests.
     */
    Activity activity;
    /**
     * Optional, and null in constructors that don't take one, in which case reaching the end of
     * the list triggers nothing.
     */
    LoadMoreListener loadMoreListener;
    int mode = 0;
    /**
     * Rebuilt on every getView call, so it holds the text for the row bound most recently.
     */
    StringBuffer areaInfo;



    public HotUserAdapter(Activity activity, List<BaseUser> users,int mode) {
        this.activity = activity;
        this.users = users;
        inflater = LayoutInflater.from(activity);
        this.mode = mode;

    }

    public HotUserAdapter(Activity activity, List<BaseUser> users, int mode, LoadMoreListener loadMoreListener) {
        this.activity = activity;
        this.users = users;
        this.loadMoreListener = loadMoreListener;
        inflater = LayoutInflater.from(activity);
        this.mode = mode;
    }

    public HotUserAdapter(Activity activity, List<BaseUser> users,LoadMoreListener loadMoreListener) {
        this.activity = activity;
        this.users = users;
        this.loadMoreListener = loadMoreListener;
        inflater = LayoutInflater.from(activity);

    }




    /**
     * Leaves users as the field's empty list and mode as 0; data arrives later through setUsers.
     */
    public HotUserAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

    }

    public HotUserAdapter(Activity activity, List<BaseUser> users) {
        this.activity = activity;
        this.users = users;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Replaces the list reference and redraws; a null list is allowed and shows no rows.
     */
    public void setUsers(List<BaseUser> users) {
        this.users = users;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // The null check lets a null list from setUsers or a constructor show as empty instead of
        // throwing.
        if (users == null) return 0;
        return users.size();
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
        if (convertView == null) {
            // The holder caches the child views and rides on the view's tag, so recycled rows skip
            // every findViewById.
            convertView = inflater.inflate(R.layout.item_hot_user, null);
            holder = new UserViewHolder();
            holder.picsLayout = (LinearLayout) convertView.findViewById(R.id.item_hot_user_pics);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_hot_user_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.item_hot_user_user_nickname);
            holder.followButton = (ImageView) convertView.findViewById(R.id.item_hot_user_follow);
            holder.verifyIcon = (ImageView) convertView.findViewById(R.id.item_hot_user_verify);
            holder.pic1 = (ImageView) convertView.findViewById(R.id.item_hot_user_pic1);
            holder.pic2 = (ImageView) convertView.findViewById(R.id.item_hot_user_pic2);
            holder.pic3 = (ImageView) convertView.findViewById(R.id.item_hot_user_pic3);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.item_hot_user_icon1);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.item_hot_user_icon2);
            holder.icon3 = (ImageView) convertView.findViewById(R.id.item_hot_user_icon3);
            holder.tagLayout = (FlexboxLayout) convertView.findViewById(R.id.item_hot_user_flex_Layout);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // Every picture and badge is hidden first, and the pictures row is collapsed, so a
        // recycled view keeps nothing from its previous user; the dynamics checks below reveal
        // only the slots this user fills.
        holder.pic1.setVisibility(View.INVISIBLE);
        holder.pic2.setVisibility(View.INVISIBLE);
        holder.pic3.setVisibility(View.INVISIBLE);
        holder.icon1.setVisibility(View.INVISIBLE);
        holder.icon2.setVisibility(View.INVISIBLE);
        holder.icon3.setVisibility(View.INVISIBLE);
        holder.picsLayout.setVisibility(View.GONE);
        // A user without a head image still gets a displayDefault call, with an empty URL, so the
        // avatar view is rebound on every row.
        if (users.get(position).getHead() != null) {
            ImageLoaderHelper.displayDefault(users.get(position).getHead().getUrl(), holder.avatar);
        } else {
            ImageLoaderHelper.displayDefault("", holder.avatar);
        }


        // Appends each present part followed by "/": area "A", height "170" and hair "B" give
        // "A/170CM/B/", while a user with only a height gives "170CM/".
        areaInfo = new StringBuffer();

        if (users.get(position).getArea() != null) {
            if (!StringUtils.isEmpty(users.get(position).getArea().getName()))
                areaInfo.append(users.get(position).getArea().getName()).append("/");
        }

        if (users.get(position).getHeight() != null) {
            if (!StringUtils.isBlank(users.get(position).getHeight()))
                areaInfo.append(users.get(position).getHeight()).append("CM").append("/");
        }

        if (users.get(position).getHair() != null) {
            if (!StringUtils.isEmpty(users.get(position).getHair().getName()))
                areaInfo.append(users.get(position).getHair().getName()).append("/");
        }

        List<String> tagList = users.get(position).getTagList();

        // The old labels are cleared on every bind, so a recycled row never shows a previous
        // user's tags, and a user without tags leaves the layout empty.
        holder.tagLayout.removeAllViews();


        if (tagList != null && tagList.size() > 0) {

            ViewUtil.addLabels(activity,holder.tagLayout,tagList);


        }
        holder.nickname.setText(users.get(position).getName());
        // The avatar and the nickname both open the profile. The user id extra is added only when
        // the id is non-empty, and the analytics event is logged only in MODE_RECOMMEND.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                if (!StringUtils.isEmpty(users.get(position).getId()))
                    intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                activity.startActivity(intent);
                if (mode == MODE_RECOMMEND) {
                    MobclickAgent.onEvent(activity, "discover_recommended_blogger_user_avatar");
                }
            }
        });
        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                if (!StringUtils.isEmpty(users.get(position).getId()))
                    intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                activity.startActivity(intent);
                if (mode == MODE_RECOMMEND) {
                    MobclickAgent.onEvent(activity, "discover_recommended_blogger_user_avatar");
                }
            }
        });


        VerifiedIconUtil.setVerifiedIcon(holder.verifyIcon, users.get(position).getType());

        // The follow button is hidden on the row of the signed-in user, whose id is stored under
        // "sp_userid". Status 1 draws unfollow_blue_btn, 2 draws follow_btn and 3 draws
        // follow_each_other; any other value leaves the background as it was.
        if (!AppPreferences.getInstance(activity).getString("sp_userid").equals(users.get(position).getId())) {
            holder.followButton.setVisibility(View.VISIBLE);
            if (users.get(position).getAttentionStatus() == 1) {
                holder.followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
            } else if (users.get(position).getAttentionStatus() == 2) {
                holder.followButton.setBackgroundResource(R.drawable.follow_btn);

            } else if (users.get(position).getAttentionStatus() == 3) {
                holder.followButton.setBackgroundResource(R.drawable.follow_each_other);
            }
        } else {
            holder.followButton.setVisibility(View.GONE);

        }

        // The callbacks capture these and position at bind time, so a later reply updates this
        // view and the user at this index.
        final UserViewHolder holderCopy = holder;

        final ImageView followButton = holder.followButton;


        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs before any request; if it fails, the tap does nothing more
                // here.
                FollowUserModel model = new FollowUserModel();
                if (!MyApplication.checkLogin(activity))
                    return;

                // Status 1 leads to a follow request. The reply status 3 or 2 sets both the
                // drawable and the stored status, and any other reply changes nothing.
                if (users.get(position).getAttentionStatus() == 1) {
                    model.follow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                        @Override
                        public void callback(int status) {
                            if (status == 3) {
                                holderCopy.followButton.setBackgroundResource(R.drawable.follow_each_other);
                                users.get(position).setAttentionStatus(3);
                            } else if (status == 2) {
                                holderCopy.followButton.setBackgroundResource(R.drawable.follow_btn);
                                users.get(position).setAttentionStatus(2);
                            }
                        }
                    });
                } else if (users.get(position).getAttentionStatus() == 2) {
                    // From status 2, the stored status becomes whatever the callback passes, while
                    // the button always switches to unfollow_blue_btn.
                    model.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                        @Override
                        public void callback(int status) {
                            followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);

                            users.get(position).setAttentionStatus(status);
                        }
                    });
                } else if (users.get(position).getAttentionStatus() == 3) {
                    // From status 3, the stored status is set to 1 whatever the callback passes,
                    // which matches the drawable used for status 1.
                    model.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                        @Override
                        public void callback(int status) {
                            followButton.setBackgroundResource(R.drawable.unfollow_blue_btn);
                            users.get(position).setAttentionStatus(1);
                        }
                    });
                }
            }
        });


        // The pictures row is shown only when the user has at least one dynamic.
        if (users.get(position).getDynamics().size() <= 0) {
            holder.picsLayout.setVisibility(View.GONE);
        } else {
            holder.picsLayout.setVisibility(View.VISIBLE);

        }
        // Each badge is bound only if its dynamic exists, so slots past the end of the list stay
        // INVISIBLE from the reset above. A dynamic whose match has no max honor sets its badge
        // GONE instead.
        if (users.get(position).getDynamics().size() > 0) {
            if (users.get(position).getDynamics().get(0).getMatch().getMaxHonor() != null) {
                holder.icon1.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayDefault(users.get(position).getDynamics().get(0).getMatch().getMaxHonorPic().getUrl(), holder.icon1);
            } else {
                holder.icon1.setVisibility(View.GONE);
            }
        }


        if (users.get(position).getDynamics().size() > 1) {
            if (users.get(position).getDynamics().get(1).getMatch().getMaxHonor() != null) {
                holder.icon2.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayDefault(users.get(position).getDynamics().get(1).getMatch().getMaxHonorPic().getUrl(), holder.icon2);
            } else {
                holder.icon2.setVisibility(View.GONE);
            }
        }


        if (users.get(position).getDynamics().size() > 2) {
            if (users.get(position).getDynamics().get(2).getMatch().getMaxHonor() != null) {
                holder.icon3.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayDefault(users.get(position).getDynamics().get(2).getMatch().getMaxHonorPic().getUrl(), holder.icon3);
            } else {
                holder.icon3.setVisibility(View.GONE);
            }
        }


        // Picture slots are filled for up to the first three dynamics. With four or more, the
        // first three are shown.
        if (users.get(position).getDynamics() != null) {
            if (users.get(position).getDynamics().size() == 0) {
                holder.pic1.setVisibility(View.INVISIBLE);
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }

            if (users.get(position).getDynamics().size() == 1) {
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
                holder.pic1.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayDefault(users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.pic1);
            }

            if (users.get(position).getDynamics().size() == 2) {
                holder.pic3.setVisibility(View.INVISIBLE);
                holder.pic1.setVisibility(View.VISIBLE);
                holder.pic2.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayDefault(users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.pic1);
                ImageLoaderHelper.displayDefault(users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.pic2);
            }

            if (users.get(position).getDynamics().size() >= 3) {

                holder.pic1.setVisibility(View.VISIBLE);
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.VISIBLE);

                String pic1 = users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl();
                String pic2 = users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl();
                String pic3 = users.get(position).getDynamics().get(2).getMatch().getPicture().getUrl();
                ImageLoaderHelper.displayDefault(pic1, holder.pic1);

                ImageLoaderHelper.displayDefault(pic2, holder.pic2);

                ImageLoaderHelper.displayDefault(pic3, holder.pic3);

            }

            // Each picture looks up its dynamic when tapped rather than at bind time, and opens
            // MatchDetailActivity with that dynamic's id.
            holder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);

                    intent.putExtra("intent_key_dynamic_id", users.get(position).getDynamics().get(0).getId());
                    activity.startActivity(intent);

                }
            });
            holder.pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);

                    intent.putExtra("intent_key_dynamic_id", users.get(position).getDynamics().get(1).getId());
                    activity.startActivity(intent);
                }
            });
            holder.pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);

                    intent.putExtra("intent_key_dynamic_id", users.get(position).getDynamics().get(2).getId());
                    activity.startActivity(intent);
                }
            });
        }

        // The listener is called every time the last position is bound, so it is reached again
        // whenever that row is redrawn.
        if (position == getCount() - 1 && loadMoreListener != null)
            loadMoreListener.onLoadMore();


        return convertView;
    }


    /**
     * Caches one row's views: the profile parts, the follow button, three picture and badge slots,
     * and the tag layout.
     */
    class UserViewHolder {
        ImageView avatar;
        TextView nickname;
        ImageView followButton;
        ImageView verifyIcon;

        ImageView pic1;
        ImageView pic2;
        ImageView pic3;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        LinearLayout picsLayout;
        FlexboxLayout tagLayout;
    }


    /**
     * Implemented by the owner to fetch more users; getView calls it on the thread that binds the
     * rows.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }


    /**
     * Posts an AttentionRequestDTO to addUserAttentionUrl, with the signed-in id as userId (set
     * only when non-empty) and the row user's id as byUserId. On a status of "1" it shows a toast,
     * but it changes neither the button nor the stored status.
     */
    private void follow(final int position) {
        AttentionRequestDTO dto = new AttentionRequestDTO();
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid")))
            dto.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
        dto.setByUserId(users.get(position).getId());
        HttpUtils.postEntitySimple(activity, ServerConfig.addUserAttentionUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String data) {
                if (status.equals("1")) {
                    ToastUtils.showMessage("已关注");
                }
            }
        });
    }
}
