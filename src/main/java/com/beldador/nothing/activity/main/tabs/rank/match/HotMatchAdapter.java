/*
 * Binds each ranked Dynamic into one cell of the hot-match grid. Each cell gets a thumbnail sized
 * to a third of the screen width, the match picture, its "+hot" count, a 1-based rank badge whose
 * background sets the first three apart, and an honor icon when the match has a highest honor.
 * MatchFragment creates it for its three-column grid and fills it through setItems.
 */
package com.beldador.nothing.activity.main.tabs.rank.match;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.util.DisplayUtils;

public class HotMatchAdapter extends BaseAdapter2<Dynamic, BaseAdapter2.CommonViewHolder> {


    /**
     * Kept so every bind can read the screen width for sizing the thumbnail.
     */
    private Context mContext;

    public HotMatchAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder baseViewHolder, Dynamic dynamic, final int pos) {
        ImageView iv = baseViewHolder.getImageView(R.id.item_hot_matchs_iv);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        // The 2 dp subtracted equals the horizontal gap MatchFragment's decoration gives each
        // column (2 dp on an edge column, 1+1 dp on the middle one). On a 1080 px screen at
        // density 3 this gives 360 - 6 = 354 px wide, and the next line makes it (int)(354 * 1.6)
        // = 566 px tall.
        lp.width = DisplayUtils.getScreenWidth(mContext) / 3 - DisplayUtils.dpToPx(2.0F);
        lp.height = (int) ((float) lp.width * 1.6);
        iv.setLayoutParams(lp);

        baseViewHolder.loadPictureThumbnail(R.id.item_hot_matchs_iv, dynamic.getMatch().getPicture());
        //人气值
        baseViewHolder.setText(R.id.item_hot_matchs_rank_sum, "+" + dynamic.getMatch().getHotNum());
        TextView num = (TextView) baseViewHolder.findView(R.id.item_hot_matchs_rank_num);
        // Positions are 0-based, so the first row shows "1".
        num.setText("" + (pos+1));
        if (pos == 0) {
            num.setBackgroundResource(R.drawable.shape_rank_one);
        } else if (pos == 1) {
            num.setBackgroundResource(R.drawable.shape_rank_two);
        } else if (pos == 2) {
            num.setBackgroundResource(R.drawable.shape_rank_three);
        } else {
            num.setBackgroundResource(R.drawable.shape_rank_normal);
        }

        //勋章
        if (dynamic.getMatch().getMaxHonor() != null) {
            baseViewHolder.setVisible(R.id.item_hot_matchs_icon, true);
            if (dynamic.getMatch().getMaxHonorPic() != null) {
                baseViewHolder.loadImage(R.id.item_hot_matchs_icon, dynamic.getMatch().getMaxHonorPic().getUrl());
            }
        } else {
            // Hidden explicitly because holders are recycled, and a row without an honor would
            // otherwise keep the icon of a row bound earlier.
            baseViewHolder.setVisible(R.id.item_hot_matchs_icon, false);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_hot_match_list;
    }
}
