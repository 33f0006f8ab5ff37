/*
 * Feeds a RecyclerView with match cover images from a list the caller supplies; the adapter keeps
 * that list and returns it through getItems. Each bind sets edge padding, loads the cover with a
 * default-image fallback and makes a tap open that match's detail page. A null list counts as
 * empty.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.MatchSearchResponseDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.util.DensityUtil;

import java.util.List;

public class MatchSearchAdapter extends RecyclerView.Adapter<MatchSearchAdapter.MatchViewHolder> {
    Context context;
    private List<MatchSearchResponseDTO.Item> items;


    public MatchSearchAdapter(Context context, List<MatchSearchResponseDTO.Item> items) {
        this.context = context;
        this.items = items;
    }

    public List<MatchSearchResponseDTO.Item> getItems() {
        return items;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchViewHolder(View.inflate(context, R.layout.item_search_home_page_match, null));
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, final int position) {
        // Outer edges of the first and last cells get padding_lr and inner edges 5dp, so
        // neighbouring covers sit 10dp apart. With a single item, position 0 is also the last, but
        // only the first branch runs, so its right side stays at 5dp.
        if (position == 0) {
            holder.rootView.setPadding((int) (AppResources.getResources().getDimension(R.dimen.padding_lr)),0,DensityUtil.dip2px(context,5),0);
        } else if (position == getItemCount() - 1) {
            holder.rootView.setPadding(DensityUtil.dip2px(context, 5), 0, (int) AppResources.getResources().getDimension(R.dimen.padding_lr), 0);
        } else {
            holder.rootView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
        }

        // Any exception while reaching the picture, such as a null match or picture, falls back to
        // the default image instead of failing the bind.
        try {
            ImageLoaderHelper.displayOriginal(items.get(position).getMatch().getPicture(), holder.imageView);
        } catch (Exception e) {
            if (holder.imageView != null)
                ImageLoaderHelper.displayDefault("", holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null match ends the tap without navigating; the index used is the position
                // captured when this cell was bound.
                if (items.get(position).getMatch() == null) {
                    return;
                }
                StartActivityUtil.openMatchDetail(context, items.get(position).getMatch().getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        View rootView;

        public MatchViewHolder(View itemView) {
            super(itemView);
            rootView= itemView;
            imageView = (ImageView) itemView.findViewById(R.id.riv_img);
        }
    }
}
