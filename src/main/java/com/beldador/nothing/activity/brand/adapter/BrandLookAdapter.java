/*
 * Shows a strip of look images for the `items` list, which callers fill through `getItems` because
 * the constructor leaves it empty. `onCreateViewHolder` and `onBindViewHolder` hand off to
 * `createItemHolder` and `bindItem`. `bindItem` sets the edge markers for the row's position,
 * loads the match picture and attaches a tap that opens that match by its id.
 */
package com.beldador.nothing.activity.brand.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.module.model.dto.response.FindRecommentProdResponse;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 品牌look的适配器
 */
public class BrandLookAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and as the context for analytics and for starting the next screen.
     */
    Activity activity;

    List<FindRecommentProdResponse.Item> items;

    public List<FindRecommentProdResponse.Item> getItems() {
        return items;
    }

    public BrandLookAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * Inflated with a null parent, so the parent view does not supply layout params for the row
     * root.
     */
    public LookViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LookViewHolder(View.inflate(activity, R.layout.item_brand_look, null));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(LookViewHolder holder, final int position) {
        // Only the first row shows `startMark` and only the last shows `endMark`. With 3 items,
        // row 0 shows start, row 2 shows end and row 1 shows neither.
        if (0 == position) {
            holder.startMark.setVisibility(View.VISIBLE);
            holder.endMark.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.startMark.setVisibility(View.GONE);
            holder.endMark.setVisibility(View.VISIBLE);
        } else {
            holder.startMark.setVisibility(View.GONE);
            holder.endMark.setVisibility(View.GONE);
        }
        // With zero or one item, the single row counts as both first and last, so both markers are
        // hidden here to override the branch above.
        if (items.size() <= 1) {
            holder.endMark.setVisibility(View.GONE);
            holder.startMark.setVisibility(View.GONE);
        }
        // Any null link in the match/picture chain throws into the empty catch, so the image
        // loader gets an empty url instead.
        String url = "";
        try {
            url = items.get(position).getMatch().getPicture().getUrl();
        } catch (Exception e) {
        }
        ImageLoaderHelper.displayDefault(url, holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event counts only when the host's class is exactly
                // `BrandDetailNewActivity`; a subclass does not match.
                if (activity.getClass() == BrandDetailNewActivity.class) {
                    MobclickAgent.onEvent(activity, "brand_dynamic");
                }
                // `position` is the one captured at bind time. Any exception while building the
                // model, such as a null match, drops the tap without navigating.
                try {

                    StartActivityModel model = new StartActivityModel();
                    model.setType(1);
                    model.setDid(StringUtils.nullToEmpty(items.get(position).getMatch().getId()));
                    StartActivityUtil.startByModelNewIntent(activity, model);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LookViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LookViewHolder extends RecyclerView.ViewHolder {

        View startMark;
        View endMark;
        ImageView image;

        public LookViewHolder(View view) {
            super(view);
            startMark = view.findViewById(R.id.v_start);
            endMark = view.findViewById(R.id.v_end);
            image = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
