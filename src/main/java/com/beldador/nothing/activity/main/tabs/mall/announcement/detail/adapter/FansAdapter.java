/*
 * Fills one row per platform with a follower-range line: the platform name plus a fixed caption
 * suffix, then a min - max range formatted by StringUtils.formatCount, where a bound of zero or
 * below means no limit.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;
import com.taltato.common.util.StringUtils;

public class FansAdapter extends BaseAdapter2<AnnouncementDetailResponseDTO.Plat, CommonViewHolder> {

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_demand_fans;
    }

    @Override
    public void bindItem(CommonViewHolder commonViewHolder, AnnouncementDetailResponseDTO.Plat plat, int position) {
        commonViewHolder.setText(R.id.item_demand_title_name, plat.getName() + "粉丝量：");

        String minBloggerStr = StringUtils.formatCount(plat.getBloggerMin());
        String maxBloggerStr = StringUtils.formatCount(plat.getBloggerMax());

        // When both bounds are zero or negative, a single 不限 replaces the range; otherwise each
        // non-positive bound alone becomes 不限, so min 0 and max 5000 show as 不限 - followed by the
        // formatted 5000.
        if (plat.getBloggerMin() <= 0 && plat.getBloggerMax() <= 0) {
            commonViewHolder.setText(R.id.item_demand_content, "不限");
        } else {
            String min = plat.getBloggerMin() <= 0 ? "不限" : minBloggerStr;
            String max = plat.getBloggerMax() <= 0 ? "不限" : maxBloggerStr;
            commonViewHolder.setText(R.id.item_demand_content, min + " - " + max);
        }
    }
}
