/*
 * Lists picture sets, each row showing a user name, a picture count and a nested horizontal
 * RecyclerView driven by a PictureAdapter. A row holder builds its nested layout manager and
 * adapter once, and later binds only swap in the outer index and picture list. Taps from nested
 * adapters come back through onPictureClick and go on to ShortVideoImageListener. The notify
 * methods refresh a single picture in place by finding the row's on-screen holder through the
 * outer list's LinearLayoutManager; when that row is not attached they report onPictureListMissing
 * with the row index instead.
 */
package com.beldador.nothing.version2.shortvideo.image;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.ShortVideoImageResponseDTO;

public class ShortVideoImageListAdapter extends BaseAdapter2<ShortVideoImageResponseDTO.CollectBean, BaseAdapter2.CommonViewHolder> implements PictureAdapter.PictureClickListener {


    private static final String                TAG8 = "ImageListAdapter";

    private ShortVideoImageListener listener;

    public interface ShortVideoImageListener {

        void onPictureListMissing(int position);

        void onPictureClick(int position, int pictureIndex, PictureInfo info);
    }

    public void setListener(ShortVideoImageListener listener) {
        this.listener = listener;
    }

    public ShortVideoImageListAdapter(Context context) {
        super(context);
    }

    /**
     * Refreshes one cell of a visible row by its picture index. When the row is not on screen it
     * returns after findPictureAdapter has reported the row as missing.
     */
    public void notifyPictureChanged(RecyclerView listView, int position, int pictureIndex) {
        PictureAdapter pictureAdapter = findPictureAdapter(listView, position);
        if (pictureAdapter == null) {
            return;
        }
        pictureAdapter.notifyItemChanged(pictureIndex);
    }

    /**
     * Finds the cell by looking the given PictureInfo up in the nested adapter's items with
     * indexOf, which relies on equals rather than on a stored index.
     */
    public void notifyPictureInfoChanged(RecyclerView listView, int position, PictureInfo pictureInfo) {
        PictureAdapter pictureAdapter = findPictureAdapter(listView, position);

        if (pictureAdapter == null) {
            listener.onPictureListMissing(position);
            return;
        }

        pictureAdapter.notifyItemChanged(pictureAdapter.getItems().indexOf(pictureInfo));
    }

    /**
     * Calls the listener without a null check, so setListener must be called before either notify
     * method is used.
     */
    private PictureAdapter findPictureAdapter(RecyclerView listView, int position) {
        CommonViewHolder commonViewHolder = findViewHolder(listView, position);

        if (commonViewHolder == null) {
            listener.onPictureListMissing(position);
            return null;
        }

        RecyclerView pictureListView = (RecyclerView) commonViewHolder.findRawView(R.id.item_short_image_list_pic_list);
        return (PictureAdapter) pictureListView.getAdapter();
    }

    /**
     * getChildAt counts only attached children, so the adapter position is shifted by the first
     * visible position. For example, with first visible 5, position 7 maps to child 2. A position
     * above the first visible one gives a negative offset and returns null, and one past the last
     * attached child gets a null view from getChildAt. The outer list must use a
     * LinearLayoutManager because of the cast.
     */
    public CommonViewHolder findViewHolder(RecyclerView listView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int childPosition = position - firstPosition;

        if (childPosition >= 0) {
            View view = listView.getChildAt(childPosition);

            if (view == null) {
                return null;
            }

            return (CommonViewHolder) listView.getChildViewHolder(view);
        }

        return null;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ShortVideoImageResponseDTO.CollectBean dto, int position) {

        holder.setText(R.id.item_short_image_list_name, dto.getUserName());

        // With a null picture list the count text is left unchanged.
        if (dto.getPictureList() != null) {
            holder.setText(R.id.item_short_image_list_pic_num, dto.getPictureList().size() + "张");
        }

        RecyclerView pictureListView = (RecyclerView) holder.findView(R.id.item_short_image_list_pic_list);

        LinearLayoutManager layoutManager = (LinearLayoutManager) pictureListView.getLayoutManager();
        // A missing layout manager marks a fresh holder, so the horizontal setup runs once per
        // holder and is kept when the holder is recycled. Turning off nested scrolling keeps the
        // inner list out of the outer list's nested scrolling.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            pictureListView.setLayoutManager(layoutManager);
            pictureListView.setHasFixedSize(true);
            pictureListView.setNestedScrollingEnabled(false);
        }

        PictureAdapter pictureAdapter = (PictureAdapter) pictureListView.getAdapter();

        // Created once per holder, with this adapter as click listener, so taps in every row come
        // through onPictureClick below.
        if (pictureAdapter == null) {
            pictureAdapter = new PictureAdapter(context);

            pictureAdapter.setClickListener(this);

            pictureListView.setAdapter(pictureAdapter);
        }

        // The outer index is set before the items, so any bind started by the new items stamps
        // this row's index and not the index of the row the holder showed before.
        pictureAdapter.setPosition(position);
        pictureAdapter.setItems(dto.getPictureList());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_short_image_list;
    }

    @Override
    public void onPictureClick(int position, int pictureIndex, PictureInfo info) {

        if(listener != null){
            listener.onPictureClick(position, pictureIndex, info);
        }

    }
}
