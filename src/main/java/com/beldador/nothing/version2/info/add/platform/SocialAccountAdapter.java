/*
 * Shows social accounts under a title row, with one operate button per account whose label and
 * colors depend on whether the account is bound. Row 0 is the title, and rows 1..n map to base
 * index row-1 through getAccount; getItemCount adds one for the title. Every button tap passes the
 * account to SocialAccountListener, which has to tell from the bean which action was meant.
 */
package com.beldador.nothing.version2.info.add.platform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.util.StringUtils;

public class SocialAccountAdapter extends BaseRecyclerAdapter {
    public interface SocialAccountListener {
        void onAccountClick(SocialInfoBean bean);
    }

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;

    private SocialAccountListener listener;

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        bindItem((ViewHolder) viewHolder, (SocialInfoBean) item, position);
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    public SocialAccountAdapter(Context context) {
        super(context);
    }

    public void setListener(SocialAccountListener listener) {
        this.listener = listener;
    }

    public void bindItem(ViewHolder viewHolder, final SocialInfoBean account, int position) {
        if (getItemViewType(position) == TYPE_TITLE) {
            viewHolder.setText(R.id.item_social_info_title, "我的社交账号");
        } else {
            // A row with no account or no platform info returns without binding.
            if (account == null || account.getPlatformInfo() == null) return;
            viewHolder.loadImage(R.id.item_social_info_cover, account.getPlatformInfo().getLogo());
            viewHolder.setText(R.id.item_social_info_plat_name, account.getPlatformInfo().getPlatformName());
            viewHolder.setText(R.id.item_social_info_name, account.getNickName());
            // An unbound account gets the add label on a red button with white text. A bound one
            // gets gray with C8 text, and shows the unbind label only when its platform name
            // equals the one literal checked here; otherwise it shows the edit label.
            if (!account.isBind()) {
                viewHolder.setText(R.id.item_social_info_operate_btn, "添加");
            } else if (StringUtils.isEquals(account.getPlatformInfo().getPlatformName(), "微博")) {
                viewHolder.setText(R.id.item_social_info_operate_btn, "解绑");
            } else {
                viewHolder.setText(R.id.item_social_info_operate_btn, "编辑");
            }
            viewHolder.setBackgroundResource(R.id.item_social_info_operate_btn, account.isBind() ? R.drawable.btn_round_gray : R.drawable.btn_round_red);
            viewHolder.setTextColor(R.id.item_social_info_operate_btn, account.isBind() ? R.color.C8 : R.color.white);
            viewHolder.getView(R.id.item_social_info_operate_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    // The same callback serves add, unbind and edit, so the listener must read the
                    // bean's bind state and platform to tell them apart.
                    listener.onAccountClick(account);
                }
            });
        }

    }

    /**
     * Row 0 is the title and yields null; row 1 gives base item 0. There is no trailing row in
     * this adapter.
     */
    public SocialInfoBean getAccount(int position) {
        if (position == 0) return null;
        return (SocialInfoBean) super.getItem(position - 1);
    }

    // One extra row for the title.
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == TYPE_TITLE) return R.layout.item_social_title_tip;
        return R.layout.item_social_info;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }
}
