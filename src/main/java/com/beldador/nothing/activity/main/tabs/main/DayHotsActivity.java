/*
 * Shows a ranking of dynamics in a list where each row holds three ranked entries. initData
 * attaches HotsAdapter, then posts a request with ranking type "D" and the user id stored in
 * preferences. A success reply replaces the dynamics field with the parsed list, and the adapter
 * is told to redraw. HotsAdapter maps row p to list indices 3p, 3p+1 and 3p+2, and fills a short
 * last row with only the entries that exist. Tapping a picture opens the match detail screen for
 * that entry's id.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetAllCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetCollectionResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Dynamic;

import java.util.ArrayList;
import java.util.List;

public class DayHotsActivity extends BaseActivity {
    LayoutInflater inflater;
    TitleBar actionBar;

    ListView listView;
    HotsAdapter adapter;
    /**
     * Starts empty, so the adapter reports zero rows until the server replies. The reply replaces
     * this reference rather than filling it; this works because the adapter reads the field on
     * every call.
     */
    List<Dynamic> dynamics = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_24hour_hots);
        // Shared with HotsAdapter, which uses it to inflate each new row.
        inflater = LayoutInflater.from(activity);
        actionBar = new TitleBar(activity, R.id.activity_main_24hour_hots_actionbar);
        actionBar.getTitleView().setVisibility(View.VISIBLE);
        actionBar.getTitleView().setText("24小时热门");
        actionBar.getBackView().setVisibility(View.VISIBLE);
        listView = (ListView) findView(R.id.activity_main_24hour_hots_listview);
    }

    @Override
    protected void initData() {
        // Attached before loadHots, so the success callback only has to notify it; until then
        // getCount sees the empty list and the list shows nothing.
        adapter = new HotsAdapter();
        listView.setAdapter(adapter);
        loadHots();
    }

    private void loadHots() {
        GetAllCollocationRequestDTO dto = new GetAllCollocationRequestDTO();
        // The user id is read from stored preferences under "sp_userid" and sent together with
        // ranking type "D".
        dto.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
        dto.setRankingType("D");
        HttpUtils.postJsonEntity(activity, ServerConfig.dynamicRankingUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String message, String status, String data) {
                // Only a message of "1" counts as success; any other value leaves the current list
                // and view unchanged.
                if (message.equals("1")) {
                    GetCollectionResponseDTO dto = JSON.parseObject(data, GetCollectionResponseDTO.class);
                    dynamics = dto.getList();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Shared by the three picture click listeners in HotsAdapter.
     */
    private void openMatchDetail(String dynamicId) {
        Intent intent  = new Intent(activity, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", dynamicId);
        activity.startActivity(intent);
    }

    /**
     * Groups the flat dynamics list into rows of three: row p shows entries 3p to 3p+2 with rank
     * numbers 3p+1 to 3p+3.
     */
    class HotsAdapter extends BaseAdapter {


        @Override
        public Object getItem(int position) {
            // Looks up the dynamics list at index position itself, without the times-three mapping
            // that getView uses.
            return getDynamic(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rounds up so a partial last row still counts: 7 entries give (7+2)/3 = 3 rows, 6 give 2,
         * and an empty list gives 0.
         */
        @Override
        public int getCount() {
            // three dynamics per row
            return (dynamics.size() + 2) / 3;
        }

        /**
         * Indexes the flat list directly; callers pass a computed index such as position * 3 + 1,
         * and List.get throws IndexOutOfBoundsException for an index at or past the size.
         */
        public Dynamic getDynamic(int position){
            return dynamics.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HotViewHolder holder;
            // A recycled row already carries its HotViewHolder as tag, so the findViewById lookups
            // run only when a new row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hot_matchs, null);
                holder = new HotViewHolder();
                holder.pic1 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_iv1);
                holder.rankNum1 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_num1);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_icon1);
                holder.pic2 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_iv2);
                holder.rankNum2 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_num2);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_icon2);
                holder.pic3 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_iv3);
                holder.rankNum3 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_num3);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_icon3);
                holder.rankSum1 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_sum1);
                holder.rankSum2 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_sum2);
                holder.rankSum3 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_sum3);
                convertView.setTag(holder);
            } else {
                holder = (HotViewHolder) convertView.getTag();
            }
            // All slots are reset to visible first because a recycled view may come from a short
            // last row where slots 2 and 3 were hidden; rankSum1 is never hidden, so it needs no
            // reset.
            holder.pic1.setVisibility(View.VISIBLE);
            holder.rankNum1.setVisibility(View.VISIBLE);
            holder.pic2.setVisibility(View.VISIBLE);
            holder.rankNum2.setVisibility(View.VISIBLE);
            holder.pic3.setVisibility(View.VISIBLE);
            holder.rankNum3.setVisibility(View.VISIBLE);
            holder.rankSum2.setVisibility(View.VISIBLE);
            holder.rankSum3.setVisibility(View.VISIBLE);

            // Only the last row can be partial, and exactly one of the three size checks below
            // matches it. Example: with 7 entries the last row is 2, and 7 equals 2*3+1, so only
            // the first slot is filled.
            if (position == getCount() - 1) {
                // Full last row: the size is a multiple of three, so all three slots are bound
                // just as in the else branch below.
                if (dynamics.size() == ( position * 3 ) + 3) {

                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 ).getMatch().getPicture(), holder.pic1);
                    // The honor badge is shown and loaded only when the match has a max honor;
                    // otherwise it is removed with GONE.
                    if (getDynamic( position  * 3).getMatch().getMaxHonor() != null ) {
                        holder.icon1.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayOriginal(getDynamic( position  * 3).getMatch().getMaxHonorPic(), holder.icon1);
                    } else {
                        holder.icon1.setVisibility(View.GONE);
                    }
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 1 ).getMatch().getPicture(), holder.pic2);
                    if (getDynamic( position  * 3 + 1).getMatch().getMaxHonor() != null) {
                        holder.icon2.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 1).getMatch().getMaxHonorPic(), holder.icon2);
                    } else {
                        holder.icon2.setVisibility(View.GONE);
                    }
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 2 ).getMatch().getPicture(), holder.pic3);
                    if (getDynamic( position  * 3 + 2).getMatch().getMaxHonor() != null) {
                        holder.icon3.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 2).getMatch().getMaxHonorPic(), holder.icon3);
                    } else {
                        holder.icon3.setVisibility(View.GONE);
                    }

                    holder.rankSum1.setText("+" + getDynamic(position * 3).getMatch().getHotNum());
                    holder.rankSum2.setText("+" + getDynamic(position * 3 + 1).getMatch().getHotNum());
                    holder.rankSum3.setText("+" + getDynamic(position * 3 + 2).getMatch().getHotNum());

                }
                // One entry in the last row: slots 2 and 3 become INVISIBLE rather than GONE, so
                // slot 1 keeps the position it has in full rows.
                if (dynamics.size() == ( position * 3 ) + 1) {
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.rankNum2.setVisibility(View.INVISIBLE);
                    holder.rankSum2.setVisibility(View.INVISIBLE);
                    holder.icon2.setVisibility(View.GONE);
                    holder.icon3.setVisibility(View.GONE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.rankNum3.setVisibility(View.INVISIBLE);
                    holder.rankSum3.setVisibility(View.INVISIBLE);
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 ).getMatch().getPicture(), holder.pic1);
                    if (getDynamic( position  * 3).getMatch().getMaxHonor() != null) {
                        holder.icon1.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayOriginal(getDynamic( position  * 3).getMatch().getMaxHonorPic(), holder.icon1);
                    } else {
                        holder.icon1.setVisibility(View.GONE);
                    }
                    holder.rankSum1.setText("+" + getDynamic(position * 3).getMatch().getHotNum());
                }
                // Two entries in the last row: only slot 3 is hidden. Example: with 8 entries the
                // last row is 2, 8 equals 2*3+2, and indices 6 and 7 fill slots 1 and 2.
                if (dynamics.size() == ( position * 3 ) + 2) {
                    holder.icon3.setVisibility(View.GONE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.rankNum3.setVisibility(View.INVISIBLE);
                    holder.rankSum3.setVisibility(View.INVISIBLE);
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 ).getMatch().getPicture(), holder.pic1);
                    if (getDynamic( position  * 3).getMatch().getMaxHonor() != null) {
                        holder.icon1.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayOriginal(getDynamic( position  * 3).getMatch().getMaxHonorPic(), holder.icon1);
                    } else {
                        holder.icon1.setVisibility(View.GONE);
                    }
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 1).getMatch().getPicture(), holder.pic2);
                    if (getDynamic( position  * 3 + 1).getMatch().getMaxHonor() != null) {
                        holder.icon2.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 1).getMatch().getMaxHonorPic(), holder.icon2);
                    } else {
                        holder.icon2.setVisibility(View.GONE);
                    }
                    holder.rankSum1.setText("+" + getDynamic(position * 3).getMatch().getHotNum());
                    holder.rankSum2.setText("+" + getDynamic(position * 3 + 1).getMatch().getHotNum());
                }
            } else {

                // Rows before the last are always full, because getCount rounds up only for the
                // remainder.
                ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 ).getMatch().getPicture(), holder.pic1);
                ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 1 ).getMatch().getPicture(), holder.pic2);
                ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 2 ).getMatch().getPicture(), holder.pic3);
                if (getDynamic( position  * 3).getMatch().getMaxHonor() != null) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3).getMatch().getMaxHonorPic(), holder.icon1);
                } else {
                    holder.icon1.setVisibility(View.GONE);
                }
                if (getDynamic( position  * 3 + 1).getMatch().getMaxHonor() != null) {
                    holder.icon2.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 1).getMatch().getMaxHonorPic(), holder.icon2);
                } else {
                    holder.icon2.setVisibility(View.GONE);
                }
                if (getDynamic( position  * 3 + 2).getMatch().getMaxHonor() != null) {
                    holder.icon3.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayOriginal(getDynamic( position  * 3 + 2).getMatch().getMaxHonorPic(), holder.icon3);
                } else {
                    holder.icon3.setVisibility(View.GONE);
                }

                holder.rankSum1.setText("+" + getDynamic(position * 3).getMatch().getHotNum());
                holder.rankSum2.setText("+" + getDynamic(position * 3 + 1).getMatch().getHotNum());
                holder.rankSum3.setText("+" + getDynamic(position * 3 + 2).getMatch().getHotNum());
            }
            // Rank numbers are 1-based and are set for all three slots even when a slot is hidden;
            // row 2 shows 7, 8 and 9.
            holder.rankNum1.setText(position * 3 + 1 + "");
            holder.rankNum2.setText(position * 3 + 2 + "");
            holder.rankNum3.setText(position * 3 + 3 + "");
            // Listeners are reattached on every bind so a recycled view opens the entries of its
            // current row; each one captures position, which is why that parameter is final.
            holder.pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMatchDetail(getDynamic(position * 3).getId());
                }
            });
            holder.pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMatchDetail(getDynamic(position * 3 + 1).getId());
                }
            });
            holder.pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMatchDetail(getDynamic(position * 3 + 2).getId());
                }
            });

            return convertView;
        }
        
        /**
         * Caches the twelve child views of one row: a picture, rank number, honor icon and hot
         * count for each of the three slots.
         */
        class HotViewHolder{
            ImageView pic1;
            TextView rankNum1;
            ImageView icon1;
            TextView rankSum1;
            ImageView pic2;
            TextView rankNum2;
            ImageView icon2;
            TextView rankSum2;
            ImageView pic3;
            TextView rankNum3;
            ImageView icon3;
            TextView rankSum3;
        }
    }
}
