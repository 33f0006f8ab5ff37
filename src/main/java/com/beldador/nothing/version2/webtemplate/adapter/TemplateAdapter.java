/*
 * Fills each template row with an image, a name and, except on the last row, a selected marker.
 * The image comes from a bundled drawable only when the picture URL is empty and a drawable id is
 * set; otherwise the URL is loaded. The marker appears when the stored preferences hold both a
 * blog URL and a template id, and that id equals the row's id.
 */
package com.beldador.nothing.version2.webtemplate.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.response.TemplateDataDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.util.StringUtils;

public class TemplateAdapter extends BaseAdapter2<TemplateDataDTO,BaseAdapter2.CommonViewHolder> {


    public TemplateAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, TemplateDataDTO data, int position) {
        if (StringUtils.isEmpty(data.getPicUrl()) && data.getTemplateDrawable() != 0){
            holder.setImageResource(R.id.item_temp_img,data.getTemplateDrawable());
        }else {
            holder.loadImage(R.id.item_temp_img,data.getPicUrl());
        }
        holder.setText(R.id.item_temp_name,data.getThemeName());

        // The last row returns here, before its state icon is cleared or set.
        if (position == getItemCount() - 1){
            return;
        }

        // Clearing first keeps a reused holder from carrying another row's marker into this row.
        holder.setImageResource(R.id.item_temp_state,0);
        //显示是否是当前选中主题
        String blogTemplateId = AppPreferences.getInstance(MyApplication.instance2).getString("sp_blog_template");
        if (!hasBlogUrl())  return;
        if (StringUtils.isEmpty(blogTemplateId)) return;
        if (blogTemplateId.equals(data.getId())){
            holder.setImageResource(R.id.item_temp_state, R.drawable.profile_choose);
        }
    }

    private boolean hasBlogUrl(){
        return !StringUtils.isEmpty(AppPreferences.getInstance(MyApplication.instance2).getString("sp_blog_url"));
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_template;
    }
}
