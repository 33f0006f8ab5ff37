/*
 * Binds each Magazine to a swipeable list row showing its title, content count, formatted praise
 * count and up to four preview images, and forwards row actions to an OnMagazineActionListener.
 * The host passes isEdit to the constructor to decide whether rows can swipe open, then sets the
 * listener. With no listener, the delete and edit buttons do nothing, while a row tap still closes
 * the swipe menu. Delete and edit callbacks carry the position that was bound to the row, and all
 * three carry the magazine id, so hosts can act on the right item.
 */
package com.beldador.nothing.activity.magazine.favorite.attention;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.http.javabean.Magazine;
import com.beldador.nothing.version2.widget.SwipeItemLayout;
import com.taltato.common.util.StringUtils;

/**
 * 收藏夹列表适配器
 */
public class FavoriteMagazineAdapter extends BaseAdapter2<Magazine, BaseAdapter2.CommonViewHolder> {
    /**
     * Copied from the constructor's isEdit and applied to every bound row. False keeps the delete
     * and edit menu out of reach because the row cannot be swiped open.
     */
    private boolean swipeEnabled = false;
    /**
     * May stay null; each click handler checks it before calling back.
     */
    public OnMagazineActionListener listener;

    public FavoriteMagazineAdapter(Context context, boolean isEdit) {
        super(context);
        this.swipeEnabled = isEdit;
    }

    public void setListener(OnMagazineActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // The same row layout is used for every view type.
        return R.layout.item_mine_create_favorite;
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, final Magazine magazine, final int position) {
        viewHolder.setText(R.id.item_mine_create_title, magazine.getTitle());
        int praiseCount = magazine.getPraiseCount();
        // Example: totalNum 12 and praiseCount 3400 give "12 内容  " followed by
        // StringUtils.formatCount(3400) and " 赞".
        viewHolder.setText(R.id.item_mine_create_desc, magazine.getTotalNum() + " 内容" + "  " + StringUtils.formatCount(praiseCount) + " 赞");
        final SwipeItemLayout swipeLayout = viewHolder.findView(R.id.item_swipe_layout);
        // Reapplied on every bind because row views are recycled between magazines.
        swipeLayout.setSwipeEnable(swipeEnabled);

        viewHolder.findView(R.id.item_mine_create_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The row closes before the callback so its menu is not left open while the
                    // host shows a dialog or changes the list.
                    swipeLayout.close();
                    listener.onDelete(magazine.getId(), position);
                }
            }
        });
        viewHolder.findView(R.id.item_mine_create_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    swipeLayout.close();
                    // The open flag is true only when personalStatus equals 1; any other value
                    // sends false.
                    listener.onEdit(position, magazine.getTitle(), magazine.getContent(), magazine.getId(), magazine.getPersonalStatus() == 1);
                }
            }
        });
        // The whole swipe layout is the tap target. It closes itself before the listener check, so
        // a tap closes an open menu even without a listener.
        viewHolder.findView(R.id.item_swipe_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (null != listener) {
                    listener.onShare(magazine.getId(), magazine.getShareUrl());
                }
            }
        });

        // 集合判断空处理
        if (magazine.getDynamics() == null || magazine.getDynamics().size() == 0) {
            // Both a null list and an empty list hide the image area.
            viewHolder.setVisible(R.id.item_mine_create_image_layout, false);
        } else {
            viewHolder.setVisible(R.id.item_mine_create_image_layout, true);
            // Each size branch sets the visibility of slots two to four explicitly, because a
            // recycled row may still show images from a magazine with more dynamics. Slot one is
            // shown whenever the area is visible.
            int size = magazine.getDynamics().size();
            if (size == 1) {
                // Every preview URL comes from dynamics.get(i).getMatch().getPicture().getUrl()
                // for slot i.
                viewHolder.loadImage(R.id.item_mine_create_one_image, magazine.getDynamics().get(0).getMatch().getPicture().getUrl());
                viewHolder.setVisible(R.id.item_mine_create_two_image, false);
                viewHolder.setVisible(R.id.item_mine_create_three_image, false);
                viewHolder.setVisible(R.id.item_mine_create_four_image, false);
            }
            if (size == 2) {
                viewHolder.loadImage(R.id.item_mine_create_one_image, magazine.getDynamics().get(0).getMatch().getPicture().getUrl());
                viewHolder.setVisible(R.id.item_mine_create_two_image, true);
                viewHolder.setVisible(R.id.item_mine_create_three_image, false);
                viewHolder.setVisible(R.id.item_mine_create_four_image, false);
                viewHolder.loadImage(R.id.item_mine_create_two_image, magazine.getDynamics().get(1).getMatch().getPicture().getUrl());
            }
            if (size == 3) {
                viewHolder.loadImage(R.id.item_mine_create_one_image, magazine.getDynamics().get(0).getMatch().getPicture().getUrl());
                viewHolder.setVisible(R.id.item_mine_create_two_image, true);
                viewHolder.setVisible(R.id.item_mine_create_three_image, true);
                viewHolder.setVisible(R.id.item_mine_create_four_image, false);
                viewHolder.loadImage(R.id.item_mine_create_two_image, magazine.getDynamics().get(1).getMatch().getPicture().getUrl());
                viewHolder.loadImage(R.id.item_mine_create_three_image, magazine.getDynamics().get(2).getMatch().getPicture().getUrl());
            }
            // More than three dynamics fill exactly the first four slots. For example, a size of 7
            // loads indices 0 to 3 and shows none of the rest.
            if (size > 3) {
                viewHolder.setVisible(R.id.item_mine_create_two_image, true);
                viewHolder.setVisible(R.id.item_mine_create_three_image, true);
                viewHolder.setVisible(R.id.item_mine_create_four_image, true);
                viewHolder.loadImage(R.id.item_mine_create_one_image, magazine.getDynamics().get(0).getMatch().getPicture().getUrl());
                viewHolder.loadImage(R.id.item_mine_create_two_image, magazine.getDynamics().get(1).getMatch().getPicture().getUrl());
                viewHolder.loadImage(R.id.item_mine_create_three_image, magazine.getDynamics().get(2).getMatch().getPicture().getUrl());
                viewHolder.loadImage(R.id.item_mine_create_four_image, magazine.getDynamics().get(3).getMatch().getPicture().getUrl());
            }
        }
    }

    /**
     * 打开浏览器
     *
     * @param url url
     */
    private void openWebview(String url, String businessId) {
        // The page URL and business id go in as extras for HotsWebviewActivity.
        Intent intent = new Intent(context, HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("business_id", businessId);

        // The access token extra is added only when the stored "sp_usertoken" string is non-empty;
        // otherwise the activity starts without it.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(context).getString("sp_usertoken"));
        }

        context.startActivity(intent);
    }

    /**
     * Implemented by both favorite fragments, which decide what delete, edit and share do.
     */
    public interface OnMagazineActionListener {
        void onDelete(String magazineId, int position);

        /**
         * open is true when the magazine's personalStatus is 1.
         */
        void onEdit(int position, String title, String content, String magazineId, boolean open);

        void onShare(String magazineId, String shareUrl);
    }
}
