/*
 * A RecyclerView adapter for recommended users. Each row shows the avatar, the name, a description
 * joined with "/", a labelled recommendation text, a verified icon and up to three thumbnails from
 * the user's dynamics. Tapping the person area opens the person center, and tapping a thumbnail
 * opens the match detail. Each tap also logs Umeng events when the host is exactly MainActivity.
 * The adapter keeps the caller's list by reference, so changes to it show after a notify.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        bindUser((UserViewHolder) recyclerViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        return createHolder(recyclerView, position);
    }

    Activity activity;
    /**
     * This is the caller's list itself, not a copy. A null list gives zero items.
     */
    public List<User> users;
    public List<User> getUsers() {
        return users;
    }
    public UserAdapter(Activity activity, List<User> users) {
        this.activity = activity;
        this.users = users;
    }
    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    public void bindUser(final UserViewHolder userViewHolder, int position) {
        final User user = users.get(position);

        // The user's head must be non-null. This line has no try, so a missing head throws.
        ImageLoaderHelper.displayDefault(user.getHead().getUrl(), userViewHolder.head);
        userViewHolder.name.setText(StringUtils.nullToEmpty(user.getName()));
        // Each part has its own try, so a failing getter drops only that part. For example, area
        // "A", height "170" and an empty hair name give "A/170cm". With no area, the same user
        // gives "170cm".
        String description = "";
        try {
            description += StringUtils.nullToEmpty(user.getArea().getName());
        }catch(Exception e){
        }
        try {
            if (user.getHeight().length() > 0) {
                if (description.length() > 0) {
                    description += "/";
                }
                // Height is known to be non-null here, because length() succeeded above.
                description += StringUtils.nullToEmpty(user.getHeight() + "cm");
            }
        } catch (Exception e) {
        }
        try {
            if (user.getHair().getName().length() > 0) {
                if (description.length() > 0) {
                    description += "/";
                }
                description += StringUtils.nullToEmpty( user.getHair().getName());
            }
        }catch(Exception e){
        }
        userViewHolder.description.setText(description);
        // A fixed label followed by the user's recommendation text.
        userViewHolder.recommendContent.setText("编辑寄语：" + StringUtils.nullToEmpty(user.getRecommendContent()));
        userViewHolder.personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged only when the host is exactly MainActivity, not a subclass of it.
                if(activity.getClass()== MainActivity.class) {
                    MobclickAgent.onEvent(activity, "discover_recouser");
                    MobclickAgent.onEvent(activity, "discover_recommended_blogger_user_avatar");
                }
                Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                // An empty id is left out, and the person center then opens without a user id
                // extra.
                if (!StringUtils.isEmpty(user.getId())) {
                    intent.putExtra("back_intent_key_user_id", user.getId());
                }
                activity.startActivity(intent);
            }
        });
        // All three slots are hidden first, so a recycled row does not keep an earlier user's
        // thumbnails. loadDynamicImage shows each slot it fills.
        userViewHolder.image1.setVisibility(View.INVISIBLE);
        userViewHolder.image2.setVisibility(View.INVISIBLE);
        userViewHolder.image3.setVisibility(View.INVISIBLE);
        if (user.getDynamics() != null) {
            // Fills at most three slots in order. For example, 5 dynamics fill all three, and 1
            // dynamic shows only image1. Each dynamic needs a match with a picture, or the loop
            // throws. The single & evaluates both sides, with the same result as && here.
            for (int i = 0; i < 3 & i < user.getDynamics().size(); i++) {
                String imgUrl = user.getDynamics().get(i).getMatch().getPicture().getUrl();
                String id = user.getDynamics().get(i).getId();
                if(i==0){
                    loadDynamicImage(imgUrl, id, userViewHolder.image1);
                }else if (i==1){
                    loadDynamicImage(imgUrl, id, userViewHolder.image2);
                }else if (i==2){
                    loadDynamicImage(imgUrl, id, userViewHolder.image3);
                }
            }
        }
        try{
            // Any failure hides the icon as INVISIBLE, so it still takes up its space.
            VerifiedIconUtil.setVerifiedIcon(userViewHolder.verified,user.getType());
        }catch(Exception e){
            userViewHolder.verified.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes the slot visible, loads the url and sets a tap handler that opens the match detail for
     * that dynamic id.
     */
    private void loadDynamicImage(String url,final String dynamicId, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoaderHelper.displayDefault(url, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dynamic with a null id still shows its image, but taps on it do nothing.
                if (dynamicId != null) {
                    if (activity.getClass()== MainActivity.class){
                        MobclickAgent.onEvent(activity,"discover_recouser_dynamic");
                    }
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamicId);
                    activity.startActivity(intent);
                }
            }
        });
    }

    public UserViewHolder createHolder(ViewGroup recyclerView, int position) {
        // Every row inflates the same layout, whatever the view type.
        UserViewHolder userViewHolder = new UserViewHolder(View.inflate(activity, R.layout.item_recommend_user_h, null));
        return userViewHolder;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        LinearLayout personLayout;
        ImageView head;
        TextView description, recommendContent, name;
        ImageView image1, image2, image3,verified;

        public UserViewHolder(View itemView) {
            super(itemView);
            personLayout = (LinearLayout) itemView.findViewById(R.id.ll_person);
            head = (ImageView) itemView.findViewById(R.id.iv_head);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            recommendContent = (TextView) itemView.findViewById(R.id.tv_recommendContent);
            image1 = (ImageView) itemView.findViewById(R.id.iv_img_1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_img_2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_img_3);
            verified=(ImageView)itemView.findViewById(R.id.iv_verified);
        }
    }
}
