/*
 * Shows the pictures the user has picked and lets them be reordered by dragging and removed. A
 * long press on a cover hands the holder to the DragStartListener. The item-touch side then calls
 * onItemMove for each swap and onItemDismiss on a swipe, and both change the shared items list in
 * place and send the matching fine-grained notification. The delete button does not touch the
 * list: it reports the holder's current adapter position and the picture to PictureDeleteListener.
 */
package com.beldador.nothing.version2.shortvideo.image;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.DragStartListener;
import com.beldador.nothing.version2.adapter.ItemTouchAdapter;
import com.taltato.common.module.response.PictureInfo;

import java.util.Collections;

/**
 * @description 已选图片列表, 支持拖动排序和删除
 */

public class SelectImageAdapter extends BaseAdapter2<PictureInfo, BaseAdapter2.CommonViewHolder> implements ItemTouchAdapter {

    public interface PictureDeleteListener {

        void onPictureDelete(int position, PictureInfo info);
    }

    private DragStartListener  dragListener;
    private PictureDeleteListener deleteListener;

    public SelectImageAdapter(Context context) {
        super(context);
    }

    public void setDragListener(DragStartListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDeleteListener(PictureDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void bindItem(final CommonViewHolder holder, final PictureInfo info, final int position) {
        holder.loadPictureFit(R.id.item_select_image_cover, info);

        // The position is read when the button is tapped. Moves only call notifyItemMoved, which
        // does not rebind the item.
        holder.findView(R.id.item_select_image_delete).setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            if (deleteListener != null && current >= 0) {
                deleteListener.onPictureDelete(current, info);
            }
        });

        // dragListener is used without a null check, so setDragListener must be called before any
        // cover can be long-pressed. Returning false leaves the long click unconsumed.
        holder.findView(R.id.item_select_image_cover).setOnLongClickListener(view -> {
            dragListener.onStartDrag(holder);
            return false;
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Only the two positions are swapped and announced with notifyItemMoved, so the moved
        // views keep their bound click handlers. This is why the delete handler looks up the
        // position again when tapped.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemDismiss(int position) {

        // The backing list shrinks before the notification, so the adapter's count already matches
        // the removal it announces.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_select_image;
    }
}
