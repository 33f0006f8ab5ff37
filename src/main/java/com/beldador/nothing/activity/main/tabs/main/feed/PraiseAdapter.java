/*
 * Shows one image per Dynamic, taken from that dynamic's match picture, and opens
 * MatchDetailActivity with the dynamic's id when an item is tapped. The constructor adds the given
 * dynamics to the adapter's own list, so later adds or removes on the caller's list are not seen
 * here. RecyclerView's onCreateViewHolder and onBindViewHolder only delegate to newViewHolder and
 * bindItem.
 */
package com.beldador.nothing.activity.main.tabs.main.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.taltato.common.module.bean.Dynamic;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PraiseViewHolder> {

    /**
     * Filled only in the constructor, and its size is what getItemCount reports.
     */
    List<Dynamic> dynamics = new ArrayList<>();

    Activity activity;

    public PraiseAdapter(Activity activity, List<Dynamic> dynamics) {
        this.activity = activity;
        this.dynamics.addAll(dynamics);
    }

    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PraiseAdapter.PraiseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public PraiseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so the root's layout_* attributes from the parent
        // are not applied.
        View view = View.inflate(activity, R.layout.item_tab_main_user_praise, null);
        return new PraiseViewHolder(view);
    }

    public void bindItem(PraiseViewHolder holder, final int position) {

        // The picture comes from the dynamic's match, not from the dynamic itself.
        ImageLoaderHelper.displayPicture(dynamics.get(position).getMatch().getPicture(), holder.image);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the position captured at bind time, and any exception while
                // building or starting the intent is swallowed, so a failed tap does nothing
                // visible.
                try {
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("intent_key_dynamic_id", dynamics.get(position).getId());
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    class PraiseViewHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView image;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = (ImageView) itemView.findViewById(R.id.item_tab_main_user_praise_iv);
        }
    }
}
