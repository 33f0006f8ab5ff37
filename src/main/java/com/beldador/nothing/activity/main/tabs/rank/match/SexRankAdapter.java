/*
 * Binds each SexRank from the sex-ranking response into one row of item_sex_rank. A row shows a
 * 1-based rank badge with its own background for the first three, the description, the user name,
 * a formatted "+fans" count and the header text. The divider is hidden on the last row, and a row
 * click opens that user's person center. MatchFragment creates it for its vertical rank list and
 * fills it through setItems.
 */
package com.beldador.nothing.activity.main.tabs.rank.match;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.SexRankListResponseDTO;
import com.taltato.common.util.StringUtils;

/**
 * 性别排行
 */
public class SexRankAdapter extends BaseAdapter2<SexRankListResponseDTO.SexRank, BaseAdapter2.CommonViewHolder> {

    public SexRankAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final SexRankListResponseDTO.SexRank item, int position) {
        TextView sexRankNum = (TextView) holder.findView(R.id.item_sex_rank_num);
        // Positions are 0-based, so position 0 is shown as "1".
        sexRankNum.setText(""+(position+1));
        if (position == 0) {
            sexRankNum.setBackgroundResource(R.drawable.shape_rank_one);
        } else if (position == 1) {
            sexRankNum.setBackgroundResource(R.drawable.shape_rank_two);
        } else if (position == 2) {
            sexRankNum.setBackgroundResource(R.drawable.shape_rank_three);
        } else {
            sexRankNum.setBackgroundResource(R.drawable.shape_rank_normal);
        }

        holder.setText(R.id.item_sex_rank_desc, item.getDescription());
        holder.setText(R.id.item_sex_rank_name, item.getUserName());
        // Fan counts go through StringUtils.formatNumber before the "+" prefix is added.
        holder.setText(R.id.item_sex_rank_fans_num,"+"+StringUtils.formatNumber(item.getFansNum()));
        holder.setText(R.id.item_sex_rank_header,item.getHead());
        // With 10 items, only position 9 hides the divider. The count is read at bind time, so a
        // row bound as last keeps no divider until it is bound again.
        holder.setVisible(R.id.divider_line,position!=getItemCount()-1);

        // Set again on every bind so a recycled row opens the user of the item it now shows,
        // captured as the final item.
        holder.findView(R.id.item_sex_rank_rooter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context held by the base adapter and tags the launch with
                // MatchFragment.TAB_TAG.
                PersonCenterBackActivity.start(context,item.getUserId(), MatchFragment.TAB_TAG);
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_sex_rank;
    }
}
