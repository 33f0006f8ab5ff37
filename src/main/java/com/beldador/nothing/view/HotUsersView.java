/*
 * Shows a list of users in a ListView found inside an activity's layout. Each row has an avatar, a
 * verified badge, a nickname, a follow toggle and up to three picture slots with optional honor
 * icons. The owner pushes data through setHotUsers, and HotUserAdapter reads the shared hotUsers
 * list on every bind and again inside each click handler, so replacing the list changes what later
 * clicks act on. Tapping the follow toggle posts a follow or unfollow request and updates the
 * item's attention status on success; tapping the avatar or a picture opens a detail activity.
 * Optional listeners report follows and the binding of the last row.
 */
package com.beldador.nothing.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.GetHotUsersByTag;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搭配用户列表
 */
public class HotUsersView {

    /**
     * Backing list read by the adapter; it is held by reference, not copied, and may be replaced
     * wholesale by setHotUsers or set to null, which the adapter reports as zero rows.
     */
    List<GetHotUsersByTag> hotUsers = new ArrayList<GetHotUsersByTag>();

    /**
     * Notified only after a follow request succeeds; the unfollow path does not call it.
     */
    FollowChangeListener followListener;

    ListView listView;
    HotUserAdapter adapter;
    LayoutInflater inflater;

    Activity activity;

    View rootView;

    /**
     * Optional; when null, the last-row check at the end of getView does nothing.
     */
    ReachBottomListener bottomListener;

    /**
     * Looks up rootId through the activity, so the activity's content must already contain that
     * view and, inside it, the list with id include_interest_person_listview; otherwise a lookup
     * yields null and the cast or setAdapter call fails.
     */
    public HotUsersView(Activity activity, int rootId) {
        this.activity = activity;
        rootView = activity.findViewById(rootId);
        inflater = LayoutInflater.from(activity);
        adapter = new HotUserAdapter();
        listView = (ListView) rootView.findViewById(R.id.include_interest_person_listview);
        listView.setAdapter(adapter);
    }

    /**
     * Same setup as the two-argument constructor, plus the listener that getView calls when the
     * final row is bound.
     */
    public HotUsersView(Activity activity, int rootId, ReachBottomListener listener) {
        this.activity = activity;
        rootView = activity.findViewById(rootId);
        inflater = LayoutInflater.from(activity);
        this.bottomListener = listener;
        adapter = new HotUserAdapter();
        listView = (ListView) rootView.findViewById(R.id.include_interest_person_listview);
        listView.setAdapter(adapter);
    }

    /**
     * Stores the given list itself and asks the ListView to rebind, so later edits the caller
     * makes to this list show only after another notify. Passing null gives an empty list view.
     */
    public void setHotUsers(List<GetHotUsersByTag> hotUsers) {
        this.hotUsers = hotUsers;
        adapter.notifyDataSetChanged();
    }

    public void setFollowListener(FollowChangeListener listener) {
        this.followListener = listener;
    }

    /**
     * Binds hotUsers rows on demand; each row's views are cached in a ViewHolder stored as the
     * row's tag, and all click listeners are attached again on every bind so a recycled row acts
     * on its new position.
     */
    class HotUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows.
            return hotUsers != null && hotUsers.size() > 0 ? hotUsers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when there is no list; otherwise delegates to List.get, which throws
            // for an out-of-range position.
            return hotUsers != null && hotUsers.size() > 0 ? hotUsers.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across a replaced list.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as tag; a fresh row is inflated and
            // its child views are looked up once here.
            if(convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // Inflated without a parent, so the row root's layout_ attributes are not applied
                // when it is created.
                convertView = inflater.inflate(R.layout.item_hot_user, null);
                holder = new ViewHolder();
                holder.avatar = (CircularImage) convertView.findViewById(R.id.item_hot_user_avatar);
                holder.verifyIcon = (ImageView) convertView.findViewById(R.id.item_hot_user_verify);
                holder.nickname = (TextView) convertView.findViewById(R.id.item_hot_user_user_nickname);
                holder.followButton = (ImageView) convertView.findViewById(R.id.item_hot_user_follow);
                holder.pic1 = (ImageView) convertView.findViewById(R.id.item_hot_user_pic1);
                holder.pic2 = (ImageView) convertView.findViewById(R.id.item_hot_user_pic2);
                holder.pic3 = (ImageView) convertView.findViewById(R.id.item_hot_user_pic3);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.item_hot_user_icon1);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.item_hot_user_icon2);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.item_hot_user_icon3);
                convertView.setTag(holder);
            }

            VerifiedIconUtil.setVerifiedIcon(holder.verifyIcon, hotUsers.get(position).getType());

            //加载头像和昵称
            if (hotUsers.get(position).getId() != null) {
                // With an id present the avatar URL is read through getHead(), which must be
                // non-null here.
                ImageLoaderHelper.displayDefault(hotUsers.get(position).getHead().getUrl(), holder.avatar);
                holder.nickname.setText(hotUsers.get(position).getName());
            } else {
                ImageLoaderHelper.displayDefault("", holder.avatar);
            }

            // Picks the toggle drawable from attentionStatus: 1 shows new_follow, 2 shows
            // follow_btn, 3 shows follow_each_other; any other value leaves whatever drawable the
            // recycled row had.
            if (hotUsers.get(position).getAttentionStatus() == 1) {
                holder.followButton.setBackgroundResource(R.drawable.new_follow);
            } else if (hotUsers.get(position).getAttentionStatus() == 2) {
                holder.followButton.setBackgroundResource(R.drawable.follow_btn);
            } else if ( hotUsers.get(position).getAttentionStatus() == 3) {
                holder.followButton.setBackgroundResource(R.drawable.follow_each_other);
            }
            // Copied to a final local so the anonymous click handler can capture it.
            final ViewHolder finalHolder = holder;
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens unless MyApplication.checkLogin passes. The status is read
                    // at click time, not bind time: 1 swaps the drawable to follow_btn and sends a
                    // follow, while 2 or 3 swap to new_follow and send an unfollow. The drawable
                    // changes before the request returns; the status itself changes only in the
                    // success callbacks.
                    if(MyApplication.checkLogin(activity)) {
                        if (hotUsers.get(position).getAttentionStatus() == 1) {
                            finalHolder.followButton.setBackgroundResource(R.drawable.follow_btn);
                            followUser(position);
                        } else if (hotUsers.get(position).getAttentionStatus() == 2) {
                            finalHolder.followButton.setBackgroundResource(R.drawable.new_follow);
                            unfollowUser(position);
                        } else if (hotUsers.get(position).getAttentionStatus() == 3) {
                            finalHolder.followButton.setBackgroundResource(R.drawable.new_follow);
                            unfollowUser(position);
                        }
                    }
                }
            });

            // 加载搭配信息
            if (hotUsers.get(position).getDynamics() != null) {
                // Shows one picture slot per dynamic, up to three. A size above 3 hits default and
                // leaves the slots as the recycled row had them. A null list hides them all.
                switch (hotUsers.get(position).getDynamics().size()) {
                    case 0:
                        holder.pic1.setVisibility(View.INVISIBLE);
                        holder.pic2.setVisibility(View.INVISIBLE);
                        holder.pic3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.INVISIBLE);
                        holder.pic3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        holder.pic1.setVisibility(View.VISIBLE);
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Loads pictures by index; entries whose getMatch() is null are skipped and keep
                // the recycled row's image and icon. Indexes 3 and above fall to the inner default
                // and load nothing.
                if (hotUsers.get(position).getDynamics().size() != 0) {
                    for (int i = 0; i < hotUsers.get(position).getDynamics().size(); i++) {
                        if (hotUsers.get(position).getDynamics().get(i).getMatch() != null && hotUsers.get(position).getDynamics().size() != 0) {
                            switch (i) {
                                case 0:
                                    if (hotUsers.get(position).getDynamics() != null) {
                                        ImageLoaderHelper.displayDefault(
                                                hotUsers.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.pic1);
                                        // The honor icon shows only when getMaxHonor() is
                                        // non-null, but its image comes from getMaxHonorPic();
                                        // otherwise it is set GONE so a recycled row drops an
                                        // earlier icon.
                                        if (hotUsers.get(position).getDynamics().get(0).getMatch().getMaxHonor() != null) {
                                            holder.icon1.setVisibility(View.VISIBLE);
                                            ImageLoaderHelper.displayDefault(
                                                    hotUsers.get(position).getDynamics().get(0).getMatch().getMaxHonorPic().getUrl(), holder.icon1);
                                        } else {
                                            holder.icon1.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                case 1:
                                    if (hotUsers.get(position).getDynamics().get(1).getMatch() != null) {
                                        ImageLoaderHelper.displayDefault(
                                                hotUsers.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.pic2);
                                        if (hotUsers.get(position).getDynamics().get(1).getMatch().getMaxHonor() != null) {
                                            holder.icon2.setVisibility(View.VISIBLE);
                                            ImageLoaderHelper.displayDefault(
                                                    hotUsers.get(position).getDynamics().get(1).getMatch().getMaxHonorPic().getUrl(), holder.icon2);
                                        } else {
                                            holder.icon2.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                case 2:
                                    if (hotUsers.get(position).getDynamics().get(2).getMatch() != null) {
                                        ImageLoaderHelper.displayDefault(
                                                hotUsers.get(position).getDynamics().get(2).getMatch().getPicture().getUrl(), holder.pic3);
                                        if (hotUsers.get(position).getDynamics().get(2).getMatch().getMaxHonor() != null) {
                                            holder.icon3.setVisibility(View.VISIBLE);
                                            ImageLoaderHelper.displayDefault(
                                                    hotUsers.get(position).getDynamics().get(2).getMatch().getMaxHonorPic().getUrl(), holder.icon3);
                                        } else {
                                            holder.icon3.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else {
                holder.pic1.setVisibility(View.INVISIBLE);
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }

            // Each picture opens MatchDetailActivity with the id of the dynamic at the same index,
            // looked up when tapped; the slot fixes which entry is used, so pic3 reads entry 2.
            holder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", hotUsers.get(position).getDynamics().get(0).getId());
                    activity.startActivity(intent);
                }
            });
            holder.pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", hotUsers.get(position).getDynamics().get(1).getId());
                    activity.startActivity(intent);
                }
            });
            holder.pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", hotUsers.get(position).getDynamics().get(2).getId());
                    activity.startActivity(intent);
                }
            });
            //跳转用户详情
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user's page; the id extra is added only when the id is non-empty,
                    // so a user without an id opens the page with no id extra.
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    if (!StringUtils.isEmpty(hotUsers.get(position).getId())) {
                        intent.putExtra("back_intent_key_user_id", hotUsers.get(position).getId());
                    }
                    activity.startActivity(intent);
                }
            });

            // Fires on every bind of the last row, including rebinds while scrolling back and
            // forth, so the listener can be called many times for the same list and must guard
            // against repeated loads. With zero rows getView is not called, so it does not fire.
            if (position == getCount() - 1 && bottomListener != null) {
                bottomListener.onLastItemShown();
            }

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            CircularImage avatar;
            ImageView verifyIcon;
            TextView nickname;
            ImageView followButton;
            ImageView pic1;
            ImageView pic2;
            ImageView pic3;
            ImageView icon1;
            ImageView icon2;
            ImageView icon3;
        }

        // 关注某个用户，注意是用户
        private void followUser(final int position) {
            // Builds the request from the signed-in user id stored in AppPreferences under
            // sp_userid, left unset when that is empty, with the row user's id as target. Only a
            // status of "1" counts as success: then the item's status becomes 2 and followListener
            // is told; any other status is ignored.
            AttentionRequestDTO attentionDTO = new AttentionRequestDTO();
            if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid"))) {
                attentionDTO.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
            }
            attentionDTO.setByUserId(hotUsers.get(position).getId());
            HttpUtils.postJsonEntity(activity,
                    ServerConfig.addUserAttentionUrl,
                    HttpUtils.toJsonEntity(attentionDTO),
                    new HttpUtils.SuccessCallback() {
                        @Override
                        public void onSuccess(String status, String desc, String data) {
                            // No notifyDataSetChanged here; the drawable was already swapped in
                            // onClick, and the new status drives the next click and the next bind.
                            if (status.equals("1")) {
                                ToastUtils.showMessage("关注成功");
                                hotUsers.get(position).setAttentionStatus(2);
                                if(followListener != null) {
                                    followListener.onFollowChanged();
                                }
                            }
                        }
                    });
        }

        // 取消关注，注意是用户
        private void unfollowUser(final int position) {
            // Mirrors followUser against the cancel URL: on status "1" the item's status becomes
            // 1, so the next tap follows again; followListener is not notified.
            AttentionRequestDTO attentionDTO = new AttentionRequestDTO();
            if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid"))) {
                attentionDTO.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
            }
            attentionDTO.setByUserId(hotUsers.get(position).getId());
            HttpUtils.postJsonEntity(activity,
                    ServerConfig.cancelUserAttentionUrl,
                    HttpUtils.toJsonEntity(attentionDTO),
                    new HttpUtils.SuccessCallback() {
                        @Override
                        public void onSuccess(String status, String desc, String data) {
                            if (status.equals("1")) {
                                ToastUtils.showMessage("取消关注成功");
                                hotUsers.get(position).setAttentionStatus(1);
                            }
                        }
                    });
        }
    }

    public interface FollowChangeListener {
        void onFollowChanged();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ReachBottomListener {
        void onLastItemShown();
    }

}
