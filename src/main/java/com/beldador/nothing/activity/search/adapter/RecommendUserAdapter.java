/*
 * Shows recommended users in a RecyclerView, each cell with avatar, verification badge and name.
 * The user list belongs to the caller, is kept as passed and is returned by getUsers; a null list
 * gives no cells. Each bind sets edge padding, loads the avatar, sets the badge from the user's
 * type and makes a tap on the avatar open that user's page.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.RecommendUserViewHolder> {
    Context context;
    List<RecommendUser> users;

    public RecommendUserAdapter(Context context, List<RecommendUser> users) {
        this.context = context;
        this.users = users;
    }

    public List<RecommendUser> getUsers() {
        return users;
    }

    @Override
    public RecommendUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendUserViewHolder(View.inflate(context, R.layout.item_search_home_page_user, null));
    }

    @Override
    public void onBindViewHolder(RecommendUserViewHolder holder, int position) {
        // Outer edges of the first and last cells get padding_lr and inner edges 7.5dp, so
        // neighbouring users sit 15dp apart. With a single user only the first branch runs,
        // leaving 7.5dp on the right.
        if (position == 0) {
            holder.rootView.setPadding((int) (AppResources.getResources().getDimension(R.dimen.padding_lr)), 0, DensityUtil.dip2px(context, 7.5f), 0);
        } else if (position == getItemCount() - 1) {
            holder.rootView.setPadding(DensityUtil.dip2px(context, 7.5f), 0, (int) AppResources.getResources().getDimension(R.dimen.padding_lr), 0);
        } else {
            holder.rootView.setPadding(DensityUtil.dip2px(context, 7.5f), 0, DensityUtil.dip2px(context, 7.5f), 0);
        }


        final RecommendUser user = users.get(position);
        // getHead() is read with no null check, so every user needs a head picture for the bind to
        // succeed.
        ImageLoaderHelper.displayDefault(user.getHead().getUrl(), holder.avatarView);
        //设置认证
        VerifiedIconUtil.setVerifiedIcon(holder.flagView,user.getType());

        holder.avatarView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivityModel model = new StartActivityModel(2);
                        model.setUid(user.getId());
                        StartActivityUtil.startByModelNewIntent(context, model);
                    }
                }
        );

        // The name passes through toSafeString before setTextOrEmpty fills the view.
        ViewHelper.setTextOrEmpty(holder.nameView, StringUtils.toSafeString(user.getName()));


    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public class RecommendUserViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;//头像
        public ImageView flagView;//认证图片
        public TextView nameView;//用户姓名

        public View rootView;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
            flagView = (ImageView) itemView.findViewById(R.id.iv_head_flag);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            // Padding goes on the ll_root layout inside the item rather than on itemView itself.
            rootView=itemView.findViewById(R.id.ll_root);
        }
    }
}
