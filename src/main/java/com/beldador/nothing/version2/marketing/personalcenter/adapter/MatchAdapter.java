/*
 * Binds each Dynamic in the personal detail page's match picture list to the
 * item_personal_detail_match row, loading its match picture URL into riv_item_match_pic through
 * the holder's cached image loader.
 */
package com.beldador.nothing.version2.marketing.personalcenter.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Dynamic;

/**
 * 个人详情页的 match 图片列表
 */
public class MatchAdapter extends BaseAdapter2<Dynamic,BaseAdapter2.CommonViewHolder> {

    public MatchAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Dynamic dynamicDTO, int position) {
        // Each item must carry a match with a picture, since the URL is reached through
        // getMatch().getPicture() with no checks.
        holder.loadImageCached(R.id.riv_item_match_pic,dynamicDTO.getMatch().getPicture().getUrl());
    }

    @Override
    public int getLayoutRes(int i) {
        // The view type argument is ignored, so every row uses the same layout.
        return R.layout.item_personal_detail_match;
    }
}
