/*
 * Binds announcement summaries into list rows: brand avatar, brand name, title, an optional
 * welfare line, a time view that depends on status, and up to three picture thumbnails. Tapping a
 * row opens AnnouncementDetailActivity for that announcement's id.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.list;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.AnnouncementDetailActivity;
import com.beldador.nothing.module.model.dto.response.AnnouncementBean;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter2<AnnouncementBean, CommonViewHolder> {

    public AnnouncementAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_announcement;
    }

    @Override
    public void bindItem(CommonViewHolder commonViewHolder, AnnouncementBean announcementBean, int position) {
        commonViewHolder.loadHeadImage(R.id.item_announcement_brand_icon,announcementBean.getHead());
        commonViewHolder.setText(R.id.item_announcement_brand_name,announcementBean.getBrandName());
        commonViewHolder.setText(R.id.item_announcement_title,announcementBean.getTitle());
        // The welfare view is hidden when StringUtils.isEmpty reports the welfare empty, but its
        // text is still set with the fixed prefix.
        commonViewHolder.setVisible(R.id.item_announcement_content,!StringUtils.isEmpty(announcementBean.getWelfare()));
        commonViewHolder.setText(R.id.item_announcement_content,"福利：" + announcementBean.getWelfare());
        // Status 2 hides the time view; any other status shows it.
        commonViewHolder.setVisible(R.id.item_announcement_time,announcementBean.getStatus() == 2? false:true);
        commonViewHolder.itemView.setOnClickListener(v-> {
            // The lambda captures this row's bean, so the id sent is the one bound at this
            // position.
            AnnouncementDetailActivity.start(context,announcementBean.getId());
        });

        List<PictureInfo> picList = announcementBean.getPicList();
        // With no picture list, all three image views are hidden and binding stops here.
        if (picList == null) {
            setPicVisibility(commonViewHolder,false,false,false);
            return;
        }

        if (picList.size() == 0) {
            setPicVisibility(commonViewHolder, false, false, false);
        }

        // The three size checks run in sequence, and each later one overwrites the visibility set
        // by the one before. Two pictures load the first and second thumbnails and end with
        // visibility true, true, false; four or more still show only the first three.
        if (picList.size() > 0) {//大于0张 显示
            commonViewHolder.loadImageThumbnail(R.id.item_announcement_first_pic,picList.get(0).getUrl());
            setPicVisibility(commonViewHolder, true, false, false);
        }

        if (picList.size() > 1) {//大于1张 显示
            commonViewHolder.loadImageThumbnail(R.id.item_announcement_second_pic,picList.get(1).getUrl());
            setPicVisibility(commonViewHolder, true, true, false);
        }

        if (picList.size() > 2) {//大于2张 显示
            commonViewHolder.loadImageThumbnail(R.id.item_announcement_third_pic,picList.get(2).getUrl());
            setPicVisibility(commonViewHolder, true, true, true);
        }
    }

    /**
     * Sets all three thumbnail views together, so each bind leaves every slot either shown or
     * hidden.
     */
    private void setPicVisibility(CommonViewHolder commonViewHolder, boolean firstVisibility, boolean secondVisibility, boolean thirdVisibility) {
        commonViewHolder.setVisible(R.id.item_announcement_first_pic, firstVisibility);
        commonViewHolder.setVisible(R.id.item_announcement_second_pic, secondVisibility);
        commonViewHolder.setVisible(R.id.item_announcement_third_pic, thirdVisibility);
    }
}
