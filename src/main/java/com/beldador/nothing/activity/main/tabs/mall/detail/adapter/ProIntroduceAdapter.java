/*
 * Feeds a vlayout DelegateAdapter section with product introduction entries, each an optional text
 * above an image. setIntros replaces the list and redraws, setLayoutHelper supplies the helper
 * that onCreateLayoutHelper hands back, and the RecyclerView callbacks simply forward to
 * createHolder and bindHolder. Images are reloaded only when a holder's tagged URL differs from
 * the entry's URL.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.taltato.common.module.response.ProIntroduceBean;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情介绍adapter，通过VLayout自己实现.
 */
public class ProIntroduceAdapter extends DelegateAdapter.Adapter {

    private Context context;

    /**
     * Starts empty. setIntros may replace it with null, which getItemCount reports as zero items.
     */
    private List<ProIntroduceBean> intros;

    private LayoutHelper layoutHelper;

    public ProIntroduceAdapter(Context context) {
        this.context = context;
        intros = new ArrayList<>();
    }

    public void setIntros(List<ProIntroduceBean> intros) {
        this.intros = intros;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns whatever setLayoutHelper stored, or null if it was never called, so
        // setLayoutHelper has to run before the layout helper is requested.
        return layoutHelper;
    }

    public void setLayoutHelper(LayoutHelper layoutHelper){
        this.layoutHelper = layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter's holders are made.
        bindHolder((ProIntroduceViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return null != intros && intros.size() > 0 ? intros.size() : 0;
    }

    /**
     * 创建ViewHolder
     */
    public ProIntroduceViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ProIntroduceViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_pro_detail, parent, false));
    }

    /**
     * 绑定item
     */
    public void bindHolder(ProIntroduceViewHolder holder, int position) {
        // text为空时隐藏
        boolean isShow = !StringUtils.isEmpty(intros.get(position).getText());
        holder.text.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.text.setText(intros.get(position).getText());

        String imageUrl = intros.get(position).getUrl();
        // 两个图片url直接不同时重新加载图片
        if (!StringUtils.isEqual((String) holder.cover.getTag(R.id.imageId), imageUrl)) {
            ImageLoaderHelper.displayDefault(imageUrl, holder.cover);
            holder.cover.setTag(R.id.imageId, imageUrl);
        }
    }

    /**
     * 商品详情介绍item Holder.
     */
    public static class ProIntroduceViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView cover;

        public ProIntroduceViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_pro_mix_type_text);
            cover = (ImageView) itemView.findViewById(R.id.item_pro_mix_type_cover);
        }
    }
}
