/*
 * Shows users in a row, each with an avatar, a verification badge from the user's type and a name.
 * Tapping the avatar calls StartActivityUtil.startByModelNewIntent with a StartActivityModel built
 * from 2 and the user's id. The users list is held by reference from the constructor, and a null
 * list is treated as empty. Padding depends on position, so the first and last items line up with
 * the page's side padding.
 */
package com.beldador.nothing.activity.main.tabs.main.feed;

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
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

import java.util.List;

public class UserRankingAdapter extends RecyclerView.Adapter<UserRankingAdapter.UserViewHolder> {

    Context context;

    /**
     * Shared with the caller rather than copied, so the caller's changes show after a notify; null
     * counts as empty.
     */
    List<User> users;

    public UserRankingAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public UserViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_tab_main_hots_ranking_user_list, null);
        return new UserViewHolder(view);
    }

    public void bindItem(UserViewHolder holder, int position) {
        // The first item gets padding_lr on the left and 7.5dp on the right, the last item the
        // reverse, and middle items 7.5dp on both sides, which leaves 15dp between neighbours.
        // With one user only the first branch runs. Padding is set on every bind because recycled
        // views keep their old values.
        if (position == 0) {
            holder.root.setPadding((int) AppResources.getResources().getDimension(R.dimen.padding_lr), 0,
                    DensityUtil.dip2px(context, 7.5f), 0);
        } else if (position == getItemCount() - 1) {
            holder.root.setPadding(DensityUtil.dip2px(context, 7.5f), 0,
                    (int) AppResources.getResources().getDimension(R.dimen.padding_lr), 0);
        } else {
            holder.root.setPadding(DensityUtil.dip2px(context, 7.5f), 0, DensityUtil.dip2px(context, 7.5f), 0);
        }
        // Declared final so the click listener opens the user bound here, not whatever the holder
        // shows later.
        final User user = users.get(position);

        ImageLoaderHelper.displayDefault(user.getHead().getUrl(), holder.head);
        VerifiedIconUtil.setVerifiedIcon(holder.headFlag, user.getType());

        //点击跳转到个人详情
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityModel model = new StartActivityModel(2);
                model.setUid(user.getId());
                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });

        ViewHelper.setTextOrEmpty(holder.name, StringUtils.toDisplayText(user.getName()));

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so the adapter can be built before any data exists.
        return users == null ? 0 : users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public ImageView head;
        public ImageView headFlag;
        public TextView name;
        public View root;

        public UserViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.iv_head);
            headFlag = (ImageView) itemView.findViewById(R.id.iv_head_flag);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            // Padding is applied to this inner ll_root view, not to itemView itself.
            root = itemView.findViewById(R.id.ll_root);
        }
    }


}
