/*
 * Shows one fixed logo row from its layout. The count is always one and bindItem ignores its item,
 * so the row never changes with the data.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;

public class VideoBottomLogoAdapter extends BaseRecyclerAdapter<String, ViewHolder> {
    public VideoBottomLogoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_video_bottom_logo;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void bindItem(ViewHolder holder, String item, int position) {
    }
}
