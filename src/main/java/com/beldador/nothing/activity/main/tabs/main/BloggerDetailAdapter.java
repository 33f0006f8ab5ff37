/*
 * Keeps the users in a list that can be replaced and rebinds every cell on each setUsers. On
 * attach it supplies a layout manager when the list has none, so the caller need not set one.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended bloggers row of the feed: avatar with its verified badge and name, side by side.
 * Tapping an avatar opens that blogger's page. The row scrolls horizontally unless the list was
 * given another layout manager.
 */
public class BloggerDetailAdapter extends RecyclerView.Adapter<BloggerDetailAdapter.BloggerHolder> {

    private final Activity activity;
    /**
     * Never null: it starts empty and setUsers turns null into an empty list, so getItemCount
     * needs no check.
     */
    private List<User> users = new ArrayList<>();

    public BloggerDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setUsers(List<User> users) {
        // The given list is kept, not copied; later changes to it show only after another notify.
        this.users = users == null ? new ArrayList<User>() : users;
        // Rebinds everything, since items are not tracked by identity.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A manager is only added when none is set, so one the caller chose stays.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    public BloggerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params in the item's XML root are not
        // applied.
        return new BloggerHolder(View.inflate(activity, R.layout.item_tab_main_hots_ranking_user_list, null));
    }

    @Override
    public void onBindViewHolder(BloggerHolder holder, int position) {
        final User user = users.get(position);
        // A user without a head skips the image load.
        if (user.getHead() != null) {
            ImageLoaderHelper.displayDefault(user.getHead().getUrl(), holder.head);
        }
        VerifiedIconUtil.setVerifiedIcon(holder.headFlag, user.getType());
        holder.name.setText(StringUtils.toDisplayText(user.getName()));
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind captures its own final user, so a recycled holder opens the user it
                // was last bound to.
                StartActivityUtil.openPersonCenter(activity, user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class BloggerHolder extends RecyclerView.ViewHolder {
        ImageView head;
        ImageView headFlag;
        TextView name;

        BloggerHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.iv_head);
            headFlag = (ImageView) itemView.findViewById(R.id.iv_head_flag);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
