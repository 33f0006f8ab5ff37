/*
 * Shows the chosen local image paths as tiles, each with a delete button. While fewer than 9 paths
 * are held, one add tile follows them. getItemViewType marks the slot just past the last path as
 * the add tile, and getItemCount drops that slot once full is set. Tapping the add tile only calls
 * the registered listener. Tapping delete removes the path from the shared list and refreshes the
 * tiles.
 */
package com.beldador.nothing.activity.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片列表
 */

public class SelectPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> paths;
    /**
     * True once setPaths receives 9 or more paths; while it is true, getItemCount leaves out the
     * add tile.
     */
    private boolean full = false;
    private OnAddClickListener listener;

    public SelectPicAdapter(Context context) {
        this.context = context;
        paths = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so deletions change the caller's list. This sets full from
     * the list's size; a delete that leaves 8 paths also clears it.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        full = paths != null && paths.size() >= 9;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; they differ only in how onBindViewHolder fills
        // it.
        if (viewType == 0) {
            return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.select_item_view, parent, false));
        } else {
            return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.select_item_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            // The add tile hides the delete button and shows the add icon; the listener is read at
            // click time, so one set later still takes effect.
            addViewHolder.deleteBtn.setVisibility(View.GONE);
            ImageLoaderHelper.displayResource(R.drawable.icon_add_pic, addViewHolder.picView);
            addViewHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else if (holder instanceof PicViewHolder) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            picViewHolder.deleteBtn.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayDefault("file://" + paths.get(position), picViewHolder.picView);
            picViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because earlier deletions shift rows
                    // after this one was bound; NO_POSITION means the row is leaving and nothing
                    // is removed.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    paths.remove(pos);
                    // Dropping from 9 to 8 clears full and brings back the add tile, which
                    // notifyItemRemoved alone would not show, so the whole list is redrawn.
                    if (paths.size() == 8) {
                        full = false;
                        notifyDataSetChanged();
                    } else {
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 paths and full false there are 4 items, and position 3 equals the size,
        // so it is the add tile of type 0.
        if (position == paths.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        if (full) {
            // When full there is one tile per path; otherwise there is one extra for the add tile,
            // and with null or empty paths that tile is the only item.
            return paths != null && paths.size() > 0 ? paths.size() : 0;
        } else {
            return paths != null && paths.size() > 0 ? paths.size() + 1 : 1;
        }
    }

    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private ImageView deleteBtn;

        public AddViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.select_item_img);
            deleteBtn = (ImageView) itemView.findViewById(R.id.select_delete_btn);
        }
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private ImageView deleteBtn;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.select_item_img);
            deleteBtn = (ImageView) itemView.findViewById(R.id.select_delete_btn);
        }
    }
}
