/*
 * Lays out a flat list of Dynamic items as a ranked grid with three items per list row.
 * setDynamics replaces the list and redraws, and getCount turns the item count into a row count.
 * getView maps row r to items 3r, 3r+1 and 3r+2, loading each match picture, honor badge and hot
 * count, and numbering them 3r+1 to 3r+3. Tapping a picture opens MatchDetailActivity for that
 * item through openDetail. The last row may hold fewer than three items, so getView binds it
 * separately and hides the empty slots.
 */
package com.beldador.nothing.activity.main.tabs.rank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.taltato.common.module.bean.Dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门列表适配器，每行显示三条动态
 */
public class HotMatchAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the detail activity from openDetail.
     */
    private Context context;
    /**
     * Items in rank order; the item at index i is shown with rank number i+1. It starts empty, so
     * getCount returns 0 before setDynamics is called.
     */
    private List<Dynamic> dynamics;

    public HotMatchAdapter(Context context) {
        this.context = context;
        this.dynamics = new ArrayList<Dynamic>();

    }

    /**
     * Keeps the caller's list itself, so later changes to that list show after the next
     * notifyDataSetChanged. The list must not be null, because getCount calls size() on it.
     */
    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds size/3 up by adding 2 before the integer division: 7 items give (7+2)/3 = 3 rows,
        // 6 items give 2 rows and 0 items give 0 rows.
        return (dynamics.size() + 2) / 3;
    }

    /**
     * The index is into the flat item list, not a row number; getView passes row*3 plus the slot
     * offset 0, 1 or 2.
     */
    public Dynamic getDynamic(int position) {
        return dynamics.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDynamic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MatchViewHolder holder;
        if (convertView == null) {
            // The holder caches all twelve child views, so a later bind of a recycled row skips
            // every findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_matchs, null);
            holder = new MatchViewHolder();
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

            // The holder rides on the view's tag, so a recycled convertView brings its cached
            // children back in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (MatchViewHolder) convertView.getTag();
        }

        // A recycled view may come from a short last row whose slots were hidden, so slots 2 and 3
        // are made visible again before binding, and the short-row branches below hide them again.
        // Slot 1's hot count is never hidden, so it needs no reset.
        holder.pic1.setVisibility(View.VISIBLE);
        holder.rankNum1.setVisibility(View.VISIBLE);
        holder.pic2.setVisibility(View.VISIBLE);
        holder.rankNum2.setVisibility(View.VISIBLE);
        holder.rankSum2.setVisibility(View.VISIBLE);
        holder.pic3.setVisibility(View.VISIBLE);
        holder.rankNum3.setVisibility(View.VISIBLE);
        holder.rankSum3.setVisibility(View.VISIBLE);


        // Only the last row can be short, and three exact size checks cover it. With r the row, a
        // size of 3r+3 is a full row, 3r+1 leaves one item and 3r+2 leaves two. For example, 8
        // items give 3 rows; for row 2, 8 == 2*3+2, so slots 1 and 2 are bound and slot 3 is
        // hidden.
        if (position == getCount() - 1) {

            if (dynamics.size() == (position * 3) + 3) {
                ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getPicture(), holder.pic1);

                // The honor badge is shown and loaded only when the match has a max honor;
                // otherwise it is set GONE.
                if (getDynamic(position * 3).getMatch().getMaxHonor() != null) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getMaxHonorPic(), holder.icon1);
                } else {
                    holder.icon1.setVisibility(View.GONE);
                }

                ImageLoaderHelper.displayPicture(getDynamic((position * 3) + 1).getMatch().getPicture(), holder.pic2);

                if (getDynamic((position * 3) + 1).getMatch().getMaxHonor() != null) {
                    holder.icon2.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(getDynamic((position * 3) + 1).getMatch().getMaxHonorPic(), holder.icon2);
                } else {
                    holder.icon2.setVisibility(View.GONE);
                }

                ImageLoaderHelper.displayPicture(getDynamic((position * 3 + 2)).getMatch().getPicture(), holder.pic3);
                if (getDynamic(position * 3 + 2).getMatch().getMaxHonor() != null) {
                    holder.icon3.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(getDynamic(position * 3 + 2).getMatch().getMaxHonorPic(), holder.icon3);
                } else {
                    holder.icon3.setVisibility(View.GONE);
                }

                // Hot counts are shown with a leading plus sign, so a count of 25 reads "+25".
                holder.rankSum1.setText("+" + getDynamic(position * 3).getMatch().getHotNum());
                holder.rankSum2.setText("+" + getDynamic((position * 3) + 1).getMatch().getHotNum());
                holder.rankSum3.setText("+" + getDynamic((position * 3) + 2).getMatch().getHotNum());

            }

            if (dynamics.size() == (position * 3) + 1) {
                // INVISIBLE rather than GONE keeps the space of the hidden slots, so the row keeps
                // the same layout as a full one.
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.rankNum2.setVisibility(View.INVISIBLE);
                holder.rankSum2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
                holder.rankNum3.setVisibility(View.INVISIBLE);
                holder.rankSum3.setVisibility(View.INVISIBLE);

                ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getPicture(), holder.pic1);

                if (getDynamic(position * 3).getMatch().getMaxHonor() != null) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getMaxHonorPic(), holder.icon1);
                } else {
                    holder.icon1.setVisibility(View.GONE);
                }

                holder.rankSum1.setText("+" + getDynamic(position * 3).getMatch().getHotNum());
            }

            if (dynamics.size() == (position * 3) + 2) {
                holder.pic3.setVisibility(View.INVISIBLE);
                holder.rankNum3.setVisibility(View.INVISIBLE);
                holder.rankSum3.setVisibility(View.INVISIBLE);
                ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getPicture(), holder.pic1);

                if (getDynamic(position * 3).getMatch().getMaxHonor() != null) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getMaxHonorPic(), holder.icon1);
                } else {
                    holder.icon1.setVisibility(View.GONE);
                }

                ImageLoaderHelper.displayPicture(getDynamic(position * 3 + 1).getMatch().getPicture(), holder.pic2);

                if (getDynamic(position * 3 + 1).getMatch().getMaxHonor() != null) {
                    holder.icon2.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayPicture(getDynamic(position * 3 + 1).getMatch().getMaxHonorPic(), holder.icon2);
                } else {
                    holder.icon2.setVisibility(View.GONE);
                }

                holder.rankSum1.setText("+" + getDynamic(position * 3).getMatch().getHotNum());
                holder.rankSum2.setText("+" + getDynamic(position * 3 + 1).getMatch().getHotNum());

            }

        } else {

            // Any row before the last is full: getCount rounds up, so every earlier row has items
            // at all of 3r, 3r+1 and 3r+2.
            ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getPicture(), holder.pic1);

            ImageLoaderHelper.displayPicture(getDynamic(position * 3 + 1).getMatch().getPicture(), holder.pic2);

            ImageLoaderHelper.displayPicture(getDynamic(position * 3 + 2).getMatch().getPicture(), holder.pic3);


            if (getDynamic(position * 3).getMatch().getMaxHonor() != null) {
                holder.icon1.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayPicture(getDynamic(position * 3).getMatch().getMaxHonorPic(), holder.icon1);
            } else {
                holder.icon1.setVisibility(View.GONE);
            }

            if (getDynamic(position * 3 + 1).getMatch().getMaxHonor() != null) {
                holder.icon2.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayPicture(getDynamic(position * 3 + 1).getMatch().getMaxHonorPic(), holder.icon2);
            } else {
                holder.icon2.setVisibility(View.GONE);
            }

            if (getDynamic(position * 3 + 2).getMatch().getMaxHonor() != null) {
                holder.icon3.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayPicture(getDynamic(position * 3 + 2).getMatch().getMaxHonorPic(), holder.icon3);
            } else {
                holder.icon3.setVisibility(View.GONE);
            }

            holder.rankSum1.setText("+" + getDynamic((position * 3)).getMatch().getHotNum());
            holder.rankSum2.setText("+" + getDynamic((position * 3) + 1).getMatch().getHotNum());
            holder.rankSum3.setText("+" + getDynamic((position * 3) + 2).getMatch().getHotNum());

        }

        // Rank numbers follow from the row alone, so row 4 shows 13, 14 and 15. In a short last
        // row, the numbers past the end go to slots that are hidden.
        holder.rankNum1.setText("" + ((position * 3) + 1));
        holder.rankNum2.setText("" + ((position * 3) + 2));
        holder.rankNum3.setText("" + ((position * 3) + 3));
        // The listeners are replaced on every bind, so a recycled view opens the items of the row
        // it now shows. Position is final so the anonymous classes can capture it.
        holder.pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(getDynamic(position * 3).getId());
            }
        });
        holder.pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(getDynamic(position * 3 + 1).getId());

            }
        });
        holder.pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(getDynamic(position * 3 + 2).getId());

            }
        });

        // Slot 1 always has an item, because every row starts at an existing index 3r.
        BitmapUtil2.applyScaleType(getDynamic(position*3).getMatch().getPicture(),holder.pic1);

        // the last row may hold fewer than three items
        if (position * 3 + 1 < dynamics.size()) {
            BitmapUtil2.applyScaleType(getDynamic(position*3+1).getMatch().getPicture(),holder.pic2);
        }

        if (position * 3 + 2 < dynamics.size()) {
            BitmapUtil2.applyScaleType(getDynamic(position*3+2).getMatch().getPicture(),holder.pic3);
        }

        return convertView;
    }

    /**
     * Starts MatchDetailActivity with the dynamic id under "intent_key_dynamic_id", which is the
     * same key that HotUserAdapter's picture taps use.
     */
    private void openDetail(String dynamicId) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", dynamicId);

        context.startActivity(intent);
    }

    /**
     * Caches one row's views: a picture, rank number, honor icon and hot count for each of the
     * three slots.
     */
    class MatchViewHolder {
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
