/*
 * Lists the users linked to a brand, each row with a follow icon that toggles the relationship.
 * initView reads the brand id and sets up the title bar, and initData builds the adapter and calls
 * loadMasters. loadMasters replaces the masters field on a status "1" reply and refreshes the
 * list; MasterAdapter reads that field on every call, so swapping the reference is enough. Icon
 * taps go through the shared FollowUserModel, whose callback updates both the stored status and
 * the icon of the row.
 */
package com.beldador.nothing.activity.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.FindHotByProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindBrandUserListResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.BrandUsers;
import com.beldador.nothing.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class HotMasterActivity extends BaseActivity {

    TitleBar titleBar;

    ListView listView;

    MasterAdapter adapter;

    LayoutInflater inflater;

    private String brandId;

    /**
     * Replaced as a whole by loadMasters, and may then be null, which getCount guards against.
     */
    List<BrandUsers> masters = new ArrayList<>();

    FollowUserModel followModel = new FollowUserModel();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hot_master);
        readIntentExtras();
        titleBar = new TitleBar(activity, R.id.activity_hot_master_action_bar);
        listView = (ListView) findViewById(R.id.activity_hot_master_lv);

        titleBar.getTitleView().setText(R.string.hot_master);

        titleBar.getBackButton().setVisibility(View.VISIBLE);

        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void readIntentExtras() {
        brandId = getIntent().getStringExtra("intent_key_brand_id");
        brandId = brandId == null ? "" : brandId;
    }

    @Override
    protected void initData() {
        // The inflater has to exist before the adapter is attached, because getView inflates rows
        // with it.
        inflater = LayoutInflater.from(activity);
        adapter = new MasterAdapter();
        listView.setAdapter(adapter);

        loadMasters();
    }


    private void loadMasters() {
        FindHotByProductRequestDTO request = new FindHotByProductRequestDTO();
        request.setId(brandId);
        HttpUtils.postEntitySimple(activity, ServerConfig.userBrandListUrl, HttpUtils.toJsonEntity(request), new HttpUtils
                .SuccessCallback() {
            @Override
            public void onSuccess(String status, String msg, String data) {
                if (status.equals("1")) {
                    // Assigns a new list instead of filling the old one; notifying the adapter is
                    // enough since it reads this field directly.
                    masters = JSON.parseObject(data, FindBrandUserListResponseDTO.class).getList();
                    if (null != listView) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        });

    }

    class MasterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return masters != null ? masters.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return masters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycles row views: a new row gets its views looked up once and stored as the tag,
            // and a reused row takes them back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_users, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.item_search_users_user_avatar);
                holder.followIcon = (ImageView) convertView.findViewById(R.id.item_search_users_follow);

                holder.nameView = (TextView) convertView.findViewById(R.id.item_search_users_username);
                holder.descView = (TextView) convertView.findViewById(R.id.item_search_users_desc);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The avatar is loaded only when the user has a head image.
            if (masters.get(position).getHead() != null) {
                ImageLoaderHelper.displayDefault(masters.get(position).getHead().getUrl(), holder.avatar);
            }
            holder.nameView.setText(masters.get(position).getName());
            holder.descView.setText(masters.get(position).getDescription());

            // Status 1 shows the unfollowed icon, 2 the followed icon, 3 the follow_each_other
            // icon, and 4 hides the icon.
            if (masters.get(position).getAttentionStatus() == 1) {//未关注

                holder.followIcon.setVisibility(View.VISIBLE);
                holder.followIcon.setImageResource(R.drawable.unfollow_blue_btn);
            } else if (masters.get(position).getAttentionStatus() == 2) {//已关注
                holder.followIcon.setVisibility(View.VISIBLE);
                holder.followIcon.setImageResource(R.drawable.follow_btn);
            } else if (masters.get(position).getAttentionStatus() == 3) {
                holder.followIcon.setVisibility(View.VISIBLE);
                holder.followIcon.setImageResource(R.drawable.follow_each_other);
            } else if (masters.get(position).getAttentionStatus() == 4) {
                holder.followIcon.setVisibility(View.GONE);
            }

            // A fresh listener is set on every bind so it captures this row's position and holder,
            // not those of the row the recycled view last showed.
            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Statuses 2 and 3 both count as following, so a tap unfollows; the callback
                    // then sets status 1 whatever state it receives.
                    if (masters.get(position).getAttentionStatus() == 2 || masters
                            .get(position)
                            .getAttentionStatus() == 3) {
                        followModel.unfollow(activity, masters.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int state) {
                                masters.get(position).setAttentionStatus(1);
                                holder.followIcon.setImageResource(R.drawable.unfollow_blue_btn);
                            }
                        });

                    } else if (masters.get(position).getAttentionStatus() == 1) {
                        // Only an unfollowed user (status 1) can be followed; status 4 hides the
                        // icon, so it never reaches here.
                        followModel.follow(activity, masters.get(position).getId(), new FollowUserModel.Callback() {
                            @Override
                            public void callback(int state) {
                                // The callback's state picks the new status: 2 for a plain follow,
                                // 3 for the follow_each_other case; any other state leaves the row
                                // as it was.
                                if (state == 2) {
                                    masters.get(position).setAttentionStatus(2);
                                    holder.followIcon.setImageResource(R.drawable.follow_btn);
                                } else if (state == 3) {
                                    masters.get(position).setAttentionStatus(3);
                                    holder.followIcon.setImageResource(R.drawable.follow_each_other);
                                }
                            }
                        });
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the row's looked-up views so getView does not search for them again on reuse.
         */
        class ViewHolder {
            ImageView avatar, followIcon;
            TextView nameView, descView;

        }
    }
}
