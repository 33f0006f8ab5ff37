/*
 * A list adapter for users that pages through the abstract loadMore, called when the last row is
 * built while loadMoreEnabled is true. Each row shows the avatar, the name, a description joined
 * with "/", a labelled recommendation text and a verified icon. It also embeds a horizontal list
 * of the user's dynamics, served by an inner DynamicAdapter that lives in the row's holder and is
 * reused when the row is recycled. Tapping the person area opens the person center. Tapping a
 * dynamic goes through openDynamic, which subclasses may override.
 */
package com.beldador.nothing.activity.main.tabs.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class UserListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This is the list that getUsers returns and that getCount and getView read.
     */
    private List<User> users = new ArrayList<User>();

    public UserListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the entries. The argument must be non-null, since addAll throws on null.
     */
    public UserListAdapter(Activity activity, List<User> users) {
        this.activity = activity;
        if (this.users == null) {
            this.users = users;
        } else {
            this.users.clear();
            this.users.addAll(users);
        }

    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed. Rows are read straight from users.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListViewHolder holder;
        if (convertView != null) {
            // A recycled row reuses its holder, including that holder's DynamicAdapter.
            holder = (UserListViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_recommend_vip_uer_more, null);
            holder = new UserListViewHolder(convertView);
            convertView.setTag(holder);
        }
        final User user = users.get(position);
        // The head must be non-null. This line has no try.
        ImageLoaderHelper.displayDefault(user.getHead().getUrl(), holder.head);
        holder.name.setText(StringUtils.nullToEmpty(user.getName()));
        // Built the same way as in UserAdapter: each part has its own try, and parts are joined
        // with "/". For example, area "A", height "170" and hair "B" give "A/170cm/B".
        String description = "";
        try {
            description += StringUtils.nullToEmpty(user.getArea().getName());
        } catch (Exception e) {
        }
        try {
            if (user.getHeight().length() > 0) {
                if (description.length() > 0) {
                    description += "/";
                }
                description += StringUtils.nullToEmpty(user.getHeight() + "cm");
            }
        } catch (Exception e) {
        }
        try {
            if (user.getHair().getName().length() > 0) {
                if (description.length() > 0) {
                    description += "/";
                }
                description += StringUtils.nullToEmpty(user.getHair().getName());
            }
        } catch (Exception e) {
        }
        holder.description.setText(description);

        // The user's dynamics list is handed over by reference and may be null, which shows no
        // items. Setting the adapter again makes the horizontal list rebuild its views for the new
        // user.
        holder.dynamicAdapter.setDynamics(user.getDynamics());
        holder.dynamicList.setAdapter(holder.dynamicAdapter);
        holder.recommendContent.setText("编辑寄语：" + StringUtils.nullToEmpty(user.getRecommendContent()));
        holder.personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                // An empty id is left out of the intent.
                if (!StringUtils.isEmpty(user.getId())) {
                    intent.putExtra("back_intent_key_user_id", user.getId());
                }
                activity.startActivity(intent);
            }
        });
        try {
            VerifiedIconUtil.setVerifiedIcon(holder.verified, user.getType());
        } catch (Exception e) {
            // Any failure hides the icon as GONE, so it takes no space. UserAdapter uses INVISIBLE
            // instead.
            holder.verified.setVisibility(View.GONE);
        }
        // For example, with 20 users, building position 19 calls loadMore. The call repeats
        // whenever the last row is rebuilt, until loadMore is disabled.
        if (loadMoreEnabled && getCount() == position + 1) {
            loadMore();
        }
        return convertView;
    }

    private boolean loadMoreEnabled = true;

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    protected abstract void loadMore();

    /**
     * An inner class, so it uses the outer activity for inflating and the outer openDynamic for
     * taps.
     */
    class DynamicAdapter extends BaseAdapter {
        List<Dynamic> dynamics = new ArrayList<Dynamic>();

        public List<Dynamic> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<Dynamic> dynamics) {
            // Keeps the given reference, not a copy. Null is allowed and gives zero items.
            this.dynamics = dynamics;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            if (dynamics == null) {
                return 0;
            }
            return dynamics.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DynamicViewHolder holder;
            // A holder is created only for a new view. The next line reads it back from the tag in
            // both cases.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_recommend, null);
                holder = new DynamicViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            }
            holder = (DynamicViewHolder) convertView.getTag();
            // A dynamic without a match or picture throws. The exception is caught, and the
            // image and click listener left from a recycled view are cleared.
            try {
                ImageLoaderHelper.displayDefault(dynamics.get(position).getMatch().getPicture().getUrl(), holder.image);
                // position is captured, but the dynamics field is read at click time. If
                // setDynamics swaps the list before a tap, the tap opens the entry at that index
                // in the new list.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A dynamic with a null id shows its image, but taps on it do nothing.
                        if (dynamics.get(position).getId() != null) {
                            openDynamic(dynamics.get(position));
                        }
                    }
                });
            } catch (Exception e) {
                holder.image.setImageDrawable(null);
                holder.image.setOnClickListener(null);
            }

            return convertView;
        }

        class DynamicViewHolder {
            ImageView image;
        }
    }

    /**
     * Opens the match detail for the dynamic's id. It is protected so subclasses can change what a
     * tap does.
     */
    protected void openDynamic(Dynamic dynamic) {
        Intent intent = new Intent(activity, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", dynamic.getId());
        activity.startActivity(intent);
    }

    class UserListViewHolder {
        HorizontalListView dynamicList;
        DynamicAdapter dynamicAdapter;
        LinearLayout personLayout;
        ImageView head;
        TextView description, recommendContent, name;
        ImageView verified;

        UserListViewHolder(View itemView) {
            dynamicList = (HorizontalListView) itemView.findViewById(R.id.hl_imgs);
            personLayout = (LinearLayout) itemView.findViewById(R.id.ll_person);
            head = (ImageView) itemView.findViewById(R.id.iv_head);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            recommendContent = (TextView) itemView.findViewById(R.id.tv_recommendContent);
            verified = (ImageView) itemView.findViewById(R.id.iv_verified);
            // Each inflated row gets its own DynamicAdapter, created once and kept while the row
            // is recycled.
            dynamicAdapter = new DynamicAdapter();
        }
    }

}
