/*
 * Drives a ListView inside an included layout, listing users with a verification badge, nickname,
 * a summary line, a follow button and up to three picture thumbnails. refreshData swaps in a new
 * list, and the inner adapter reads that shared list on every call. Tapping the follow button
 * posts a follow or cancel request. On success the request updates the user's attention status in
 * the list and may notify a FollowCallBack. Binding the last row fires the optional LoadMore
 * callback, and the thumbnails and avatar open detail and profile activities.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.diary.widget.CircularImage;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.version2.http.javabean.GetHotUsersByTag;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InterestPersonListview {
    /**
     * Starts as an empty list, so the adapter reports zero rows until refreshData runs. It is
     * shared with the adapter and with the follow and unfollow success handlers, which write
     * status back into it.
     */
    List<GetHotUsersByTag> usersData = new ArrayList<GetHotUsersByTag>();
    LayoutInflater mLInflater;
    ListView listview;
    InterestPersonAdapter adapter;
    Activity context;
    View view;
    /**
     * Set only by the three-argument constructor; when it stays null, reaching the last row
     * triggers nothing.
     */
    LoadMore callback;
    /**
     * Registered through setOnRefreshCallback. It is invoked only after a follow request succeeds
     * and never after an unfollow.
     */
    FollowCallBack followCallback;

    /**
     * The activity's content must already contain the include with usersLayoutId, since the
     * ListView is found inside it; this form has no load-more callback.
     */
    public InterestPersonListview(Activity context, int usersLayoutId) {
        this.context = context;
        view = context.findViewById(usersLayoutId);
        mLInflater = LayoutInflater.from(context);
        adapter = new InterestPersonAdapter();
        listview = (ListView) view.findViewById(R.id.include_interest_person_listview);
        listview.setAdapter(adapter);
    }

    /**
     * Same setup as the other constructor, but keeps callback so that binding the last row asks
     * the caller for more data.
     */
    public InterestPersonListview(Activity context, int usersLayoutId, LoadMore callback) {
        this.context = context;
        view = context.findViewById(usersLayoutId);
        mLInflater = LayoutInflater.from(context);
        this.callback = callback;
        adapter = new InterestPersonAdapter();
        listview = (ListView) view.findViewById(R.id.include_interest_person_listview);
        listview.setAdapter(adapter);
    }

    /**
     * Stores the given list itself rather than a copy and redraws. Later changes to that list
     * appear on the next redraw, and passing null makes getCount fail.
     */
    public void refreshData(List<GetHotUsersByTag> usersData) {
        this.usersData = usersData;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads usersData on each call, so it always reflects the list last given to refreshData; item
     * ids are simply positions.
     */
    class InterestPersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return usersData.size();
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
         * A recycled convertView arrives with the previous row's state, so the badge, follow
         * background, thumbnails and every click listener are reassigned for this position. The
         * holder comes from the view's tag when recycled, or is built and tagged when a new row is
         * inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;

            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = mLInflater.inflate(R.layout.item_hot_user, null);

                holder = new ViewHolder();
                holder.avatar = (CircularImage) view.findViewById(R.id.item_hot_user_avatar);
                holder.ivVerified = (ImageView) view.findViewById(R.id.item_hot_user_verify);
                holder.tvNickname = (TextView) view.findViewById(R.id.item_hot_user_user_nickname);
                holder.tvTips = (TextView) view.findViewById(R.id.item_hot_user_user_tips);
                holder.ivFollow = (ImageView) view.findViewById(R.id.item_hot_user_follow);
                holder.ivPic1 = (ImageView) view.findViewById(R.id.item_hot_user_pic1);
                holder.ivPic2 = (ImageView) view.findViewById(R.id.item_hot_user_pic2);
                holder.ivPic3 = (ImageView) view.findViewById(R.id.item_hot_user_pic3);

                view.setTag(holder);
            }

            // Type 1 hides the badge, type 2 shows the yellow badge and any other value shows the
            // blue one.
            if (usersData.get(position).getType() == 1) {
                holder.ivVerified.setVisibility(View.GONE);
            } else if (usersData.get(position).getType() == 2) {
                holder.ivVerified.setVisibility(View.VISIBLE);
                holder.ivVerified.setImageResource(R.drawable.verified_yellow);
            } else {
                holder.ivVerified.setVisibility(View.VISIBLE);
                holder.ivVerified.setImageResource(R.drawable.verified_blue);
            }

            // A user without an id gets only an avatar load with an empty URL. Name and summary
            // are filled only when the id is present.
            if (usersData.get(position).getId() != null) {
                ImageLoaderHelper.displayDefault(usersData.get(position).getHead().getUrl(), holder.avatar);
                holder.tvNickname.setText(usersData.get(position).getName());
                // The summary joins area name, height with "CM" and hair name, each followed by
                // "/". For example, area "A", height 170 and an empty hair name give "A/170CM/",
                // which is shown as "A/170CM".
                StringBuffer desc = new StringBuffer();
                if (!StringUtil.isEmptyStr(usersData.get(position).getArea().getName())) {
                    desc.append(usersData.get(position).getArea().getName()).append("/");
                }

                if (!StringUtil.isEmptyServerData(usersData.get(position).getHeight())) {
                    desc.append(usersData.get(position).getHeight()).append("CM").append("/");
                }


                if (!StringUtil.isEmptyStr(usersData.get(position).getHair().getName())) {
                    desc.append(usersData.get(position).getHair().getName()).append("/");
                }
                // If no part was added the tips view is hidden. Otherwise the last character, the
                // trailing "/", is cut off before display.
                if (StringUtil.isEmptyStr(desc.toString())) {
                    holder.tvTips.setVisibility(View.GONE);
                } else {
                    holder.tvTips.setVisibility(View.VISIBLE);
                    holder.tvTips.setText(desc.substring(0, desc.length() - 1));
                }
            } else {
                ImageLoaderHelper.displayDefault("", holder.avatar);
            }

            // Status 1 shows the follow button image, 2 the unfollow image and 3 the mutual image.
            // Any other value leaves whatever background the recycled row had.
            if (usersData.get(position).getAttentionStatus() == 1) {
                holder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
            } else if (usersData.get(position).getAttentionStatus() == 2) {
                holder.ivFollow.setBackgroundResource(R.drawable.follow_btn);
            } else if (usersData.get(position).getAttentionStatus() == 3) {
                holder.ivFollow.setBackgroundResource(R.drawable.follow_each_other);
            }
            // The click decides by the status stored in the list at click time and swaps the image
            // at once. The list status itself changes only when the server reports success, so
            // until then the row still holds the old status. The whole action runs only if
            // MyApplication.checkLogin passes.
            holder.ivFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.checkLogin(context)) {
                        if (usersData.get(position).getAttentionStatus() == 1) {
                            holder.ivFollow.setBackgroundResource(R.drawable.follow_btn);
                            follow(position);
                        } else if (usersData.get(position).getAttentionStatus() == 2) {
                            holder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
                            unfollow(position);
                        } else if (usersData.get(position).getAttentionStatus() == 3) {
                            holder.ivFollow.setBackgroundResource(R.drawable.unfollow_blue_btn);
                            unfollow(position);
                        }
                    }
                }
            });

            // Thumbnail slots are shown for as many dynamics as exist, up to three. A size above 3
            // matches no case and keeps the previous visibility, and a null list hides all three.
            if (usersData.get(position).getDynamics() != null) {
                switch (usersData.get(position).getDynamics().size()) {
                    case 0:
                        holder.ivPic1.setVisibility(View.INVISIBLE);
                        holder.ivPic2.setVisibility(View.INVISIBLE);
                        holder.ivPic3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        holder.ivPic1.setVisibility(View.VISIBLE);
                        holder.ivPic2.setVisibility(View.INVISIBLE);
                        holder.ivPic3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        holder.ivPic1.setVisibility(View.VISIBLE);
                        holder.ivPic2.setVisibility(View.VISIBLE);
                        holder.ivPic3.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        holder.ivPic1.setVisibility(View.VISIBLE);
                        holder.ivPic2.setVisibility(View.VISIBLE);
                        holder.ivPic3.setVisibility(View.VISIBLE);
                }


                if (usersData.get(position).getDynamics().size() != 0 ){
                    // Index i loads the picture of dynamic i into slot i, skipping dynamics whose
                    // match is null. Indices from 3 up match no case and load nothing.
                    for (int i = 0; i < usersData.get(position).getDynamics().size(); i++) {
                        if (usersData.get(position).getDynamics().get(i).getMatch() != null &&
                                usersData.get(position).getDynamics().size() != 0) {
                            switch (i) {
                                case 0:
                                    if (usersData.get(position).getDynamics() != null) {
                                        ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.ivPic1);
                                    }
                                    break;
                                case 1:
                                    if (usersData.get(position).getDynamics().get(1).getMatch() != null) {
                                        ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.ivPic2);
                                    }
                                    break;
                                case 2:
                                    if (usersData.get(position).getDynamics().get(2).getMatch() != null) {
                                        ImageLoaderHelper.displayDefault(usersData.get(position).getDynamics().get(2).getMatch().getPicture().getUrl(), holder.ivPic3);
                                    }
                                    break;
                            }
                        }
                    }
                }
            } else {
                holder.ivPic1.setVisibility(View.INVISIBLE);
                holder.ivPic2.setVisibility(View.INVISIBLE);
                holder.ivPic3.setVisibility(View.INVISIBLE);
            }
            // These listeners are attached even to hidden slots. Each one opens the match detail
            // with the id of the dynamic at the same index, read from the list at click time.
            holder.ivPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", usersData.get(position).getDynamics().get(0).getId());
                    context.startActivity(intent);

                }
            });

            holder.ivPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MatchDetailActivity.class);

                    intent.putExtra("intent_key_dynamic_id", usersData.get(position).getDynamics().get(1).getId());
                    context.startActivity(intent);
                }
            });

            holder.ivPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MatchDetailActivity.class);

                    intent.putExtra("intent_key_dynamic_id", usersData.get(position).getDynamics().get(2).getId());
                    context.startActivity(intent);
                }
            });

            // Opens the profile screen, adding the user id extra only when the id is non-empty.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonCenterBackActivity.class);
                    if (!StringUtil.isEmptyStr(usersData.get(position).getId())) {
                        intent.putExtra("back_intent_key_user_id", usersData.get(position).getId());
                    }
                    context.startActivity(intent);
                }
            });

            // Fires every time the last row is bound, including re-binds while scrolling, so the
            // receiver should guard against duplicate loads.
            if (position == getCount() - 1 && callback != null) {
                callback.callback();
            }
            return view;
        }

        /**
         * Builds an attention request from the stored current user id, if one is saved, and the
         * target user's id. It posts the request as JSON.
         */
        private void follow(final int position) {
            AttentionRequestDTO request = new AttentionRequestDTO();
            if (!StringUtil.isEmptyStr(AppPreferences.getInstance(context).getString("sp_userid"))) {
                request.setUserId(AppPreferences.getInstance(context).getString("sp_userid"));
            }
            request.setByUserId(usersData.get(position).getId());
            HttpUtils.postEntitySimple(context, "http://api.appserver.example/app/user/addAttention.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String state, String message, String data) {
                    // Only state "1" counts as success. The handler then sets the status to 2,
                    // matching the unfollow image already shown, and tells followCallback. Other
                    // states change nothing, so the image and the list can disagree until the next
                    // bind.
                    if (state.equals("1")) {
                        Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                        usersData.get(position).setAttentionStatus(2);
                        if (followCallback != null) {
                            followCallback.callback();
                        }
                    }
                }
            });
        }

        /**
         * Mirrors follow against the cancel endpoint. On state "1" it resets the status to 1 and
         * does not call followCallback.
         */
        private void unfollow(final int position) {
            AttentionRequestDTO request = new AttentionRequestDTO();
            if (!StringUtil.isEmptyStr(AppPreferences.getInstance(context).getString("sp_userid"))) {
                request.setUserId(AppPreferences.getInstance(context).getString("sp_userid"));
            }
            request.setByUserId(usersData.get(position).getId());
            HttpUtils.postEntitySimple(context, "http://api.appserver.example/app/user/cancelAttention.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String state, String message, String data) {
                    if (state.equals("1")) {
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                        usersData.get(position).setAttentionStatus(1);
                    }
                }
            });
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip repeated
         * findViewById lookups.
         */
        class ViewHolder {
            CircularImage avatar;
            ImageView ivVerified;
            TextView tvNickname;
            TextView tvTips;
            ImageView ivFollow;
            ImageView ivPic1;
            ImageView ivPic2;
            ImageView ivPic3;
        }
    }

    /**
     * Implemented by the owner to load further users once the last row has been bound.
     */
    public interface LoadMore {
        public void callback();
    }

    /**
     * Despite its name, this stores the callback that runs after a successful follow.
     */
    public void setOnRefreshCallback(FollowCallBack callback) {
        followCallback = callback;
    }

    public interface FollowCallBack {
        public void callback();
    }

    public interface OnReloadCallback {
        public void callback();
    }
}
