/*
 * Binds the hot topic list, one row per ChoicenessCustomBean: title, subtitle, a cover loaded
 * through Glide and a tap handler. Where a tap leads is decided by each item's Android client
 * data, passed to StartActivityUtil.startByJson.
 */
package com.beldador.nothing.version2.common.choiceness;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.response.ChoicenessCustomResponseDTO;

/**
 * 热门话题列表adapter
 */
public class HotTopicAdapter extends BaseAdapter2<ChoicenessCustomResponseDTO.ChoicenessCustomBean, BaseAdapter2.CommonViewHolder> {


    public HotTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final ChoicenessCustomResponseDTO.ChoicenessCustomBean item, int position) {
        holder.setText(R.id.item_hot_topic_title, item.getTitle());
        holder.setText(R.id.item_hot_topic_content, item.getSubtitle());
        ImageView imageView = (ImageView) holder.findView(R.id.item_hot_topic_cover);
        // The cover is scaled with centerInside so the whole image fits the view, and it fades in
        // through a cross-fade transition.
        GlideHelper.getRequestManager(context).load(item.getPicture().getUrl()).centerInside().transition(new DrawableTransitionOptions()
                .crossFade()).into(imageView);

        holder.findView(R.id.item_hot_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen comes entirely from the item's client data JSON.
                StartActivityUtil.startByJson(context, item.getClientDataForAndroid());
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_hot_topic;
    }

    @Override
    public int getItemCount() {
        // A null or empty item list counts as zero rows, so binding is never asked for on a
        // missing list.
        if(items != null && items.size() > 0){
            return items.size();
        }
        return 0;
    }
}
