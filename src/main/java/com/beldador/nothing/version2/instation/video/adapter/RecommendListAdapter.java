/*
 * Presents the whole recommendation list as a single row that holds a horizontal RecyclerView. The
 * inner RecommendVideoAdapter and its layout manager are created once in the constructor. On the
 * first bind with a non-null item, the nested list is attached and given this adapter's full item
 * list. After that, firstBind stays false, so later binds do not pass items to the inner adapter
 * again.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;
import com.taltato.common.module.response.VideoRecommendResponseDTO;

import java.util.List;

public class RecommendListAdapter extends BaseRecyclerAdapter<VideoRecommendResponseDTO.VideoRecommendResponse, ViewHolder> {
    private LinearLayoutManager layoutManager;
    private RecommendVideoAdapter adapter;
    private boolean firstBind = true;

    public RecommendListAdapter(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new RecommendVideoAdapter(context);
    }

    @Override
    public void bindItem(ViewHolder holder, VideoRecommendResponseDTO.VideoRecommendResponse item, int position) {
        // A null item leaves the nested list unattached, and firstBind stays true, so a later bind
        // can still attach it.
        if (item == null) {
            return;
        }
        if (firstBind) {
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.item_list);
            recyclerView.setLayoutManager(layoutManager);
            // The whole list is handed over, not just this row's item, because the one outer row
            // shows every recommendation.
            List<VideoRecommendResponseDTO.VideoRecommendResponse> list = getItems();
            recyclerView.setAdapter(adapter);
            adapter.setItems(list);
            firstBind = false;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_list;
    }

    @Override
    public int getItemCount() {
        // The outer list always holds exactly one row.
        return 1;
    }
}
