/*
 * Provides a generic list adapter for a vlayout DelegateAdapter. Subclasses supply a layout per
 * view type and fill each row, while the base class owns the item list, an optional cap on
 * displayed rows and a selected position. onCreateViewHolder inflates getLayoutRes(viewType) into
 * the nested ViewHolder, and onBindViewHolder passes bindItem that holder, the item from getItem
 * and its position. Each list change except setItemsQuiet is followed by the matching RecyclerView
 * notify call. The nested ViewHolder caches child views by id and offers chainable setters,
 * including image loads through the Glide helpers.
 */
package com.beldador.nothing.version2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /**
     * Used to inflate rows and handed to each ViewHolder for resources and image loading.
     */
    protected Context context;

    /**
     * Starts at -1 and changes only through setSelectedPosition, which rebinds every row.
     */
    private int selectedPosition = -1;

    protected List<T> items;

    // A negative value means no limit on the number of displayed items
    private int maxCount = -1;

    /**
     * Returned to the DelegateAdapter from onCreateLayoutHelper; it stays null until
     * setLayoutHelper is called.
     */
    private LayoutHelper layoutHelper;

    /**
     * Starts with an empty ArrayList so add, insert and remove calls work before setItems.
     */
    public BaseRecyclerAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addAllToEnd, insertItem and
     * removeItem change that same list. Every row is rebound.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without any notify call, so the view keeps showing old rows until the
     * caller notifies.
     */
    public void setItemsQuiet(List<T> items) {
        this.items = items;
    }

    public void setLayoutHelper(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    public List<T> getItems() {
        return items;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Null or empty input is ignored. The inserted range starts at the old size: with 4 items and
     * 3 added, size becomes 7 and rows 4 to 6 are reported.
     */
    public void addAllToEnd(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Inserts ahead of the current last item, which stays last, so the list must already hold at
     * least one item. With 4 items and 2 added, they go in at index 3, size becomes 6 and the
     * range starts at 6 - 2 - 1 = 3.
     */
    public void insertAllBeforeLast(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(this.items.size() - 1, items);
            notifyItemRangeInserted(this.items.size() - items.size() - 1, items.size());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns early on the same value to skip a full rebind. Otherwise every row is bound again
     * and can compare its position with getSelectedPosition.
     */
    public void setSelectedPosition(int selectedPosition) {
        if(this.selectedPosition == selectedPosition)
            return;

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Asks the layout manager directly, so it returns null when that position is not currently
     * laid out.
     */
    public View findViewAtPosition(int position, RecyclerView recyclerView){
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Null items are skipped; position must lie between 0 and the current size.
     */
    public void insertItem(int position, T item) {
        if (item != null) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    /**
     * Position must be a valid index into items; one removed row is reported.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns null for a null or empty list; for a non-empty list the position must be in range.
     */
    public T getItem(int position) {
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the nested ViewHolder, so bindItem can use its findView and
        // setters. Inflating with attachToRoot false leaves adding the row to the RecyclerView.
        return (VH)new ViewHolder(context, LayoutInflater.from(context).inflate(
                getLayoutRes(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // A negative maxCount shows the whole list, or 0 rows for a null or empty list. Otherwise
        // the count is capped: with maxCount 3, five items show 3 rows and two items show 2.
        if(maxCount < 0)
            return items != null && items.size() > 0 ? items.size() : 0;
        else
            return items != null && items.size() > maxCount ? maxCount : items.size();
    }

    /**
     * Maps a view type to the layout resource inflated for that type.
     */
    public abstract int getLayoutRes(int type);

    /**
     * Fills one row; item is null when the list is null or empty.
     */
    public abstract void bindItem(VH holder, T item, int position);

    /**
     * Row holder that looks each child view up once per id and returns itself from its setters so
     * calls can be chained.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Child views keyed by view id, filled lazily by findView.
         */
        private SparseArray<View> views;

        private Context context;

        public ViewHolder(Context context, View item) {
            super(item);
            this.context = context;
            this.views = new SparseArray<>();
        }

        /**
         * Checks the cache first and calls findViewById only on a miss. A missing id is stored as
         * null, so it is searched again next time. The cast is unchecked, so the caller's target
         * type must match the view.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int res) {
            View v = views.get(res);
            if (v == null) {
                v = itemView.findViewById(res);
                views.put(res, v);
                return (V) v;
            } else {
                return (V) v;
            }
        }

        public ImageView getImageView (int res) {
            return findView(res);
        }

        public ImageView findImageView(int res) {
            return getImageView(res);
        }

        public <V extends View> V getView(int res) {
            return findView(res);
        }

        public ViewHolder setEnabled(int res, boolean enabled) {
            View v = findView(res);
            v.setEnabled(enabled);
            return this;
        }

        public ViewHolder setImage(int res, Object object) {
            return loadObject(res, object);
        }

        public ViewHolder setText(int res, String text) {
            TextView tv = findView(res);
            tv.setText(text);
            return this;
        }

        /**
         * Takes a color resource id, not a color value, and resolves it through the context
         * resources.
         */
        public ViewHolder setTextColor(int res, int color) {
            TextView tv = findView(res);
            tv.setTextColor(context.getResources().getColor(color));
            return this;
        }

        public ViewHolder setTextSize(int res, int size) {
            TextView tv = findView(res);
            tv.setTextSize(size);
            return this;
        }

        public ViewHolder setImageResource(int res, int drawable) {
            ImageView iv = findView(res);
            iv.setImageResource(drawable);
            return this;
        }

        /**
         * Loads the url with a circle crop followed by the helper's applyRoundedCorners4 option.
         */
        public ViewHolder loadImage(int res, String url) {
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(url).circleCrop()
                    .applyRoundedCorners4().into(iv);
            return this;
        }

        /**
         * A null head or an empty url returns without loading, so the ImageView keeps whatever
         * image it already had.
         */
        public ViewHolder loadHead(int res, Head head){
            if(head == null || StringUtils.isEmpty(head.getUrl()))
                return this;

            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(head.getUrl()).applyRoundedCorners4().into(iv);
            return this;
        }

        public ViewHolder loadCircleImage(int res, String url) {
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(url)
                    .fitCenter().transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        /**
         * This PictureInfo variant, like loadPicture, loadPictureRounded and
         * loadPicturePlaceholder, returns untouched for a null picture or a null url. Otherwise it
         * loads the url with the options shown.
         */
        public ViewHolder loadPictureCircle(int res, PictureInfo picture) {
            if(picture == null || picture.getUrl() == null)
                return this;

            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(picture.getUrl())
                    .fitCenter().transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        public ViewHolder loadPicture(int res, PictureInfo picture) {
            if(picture == null || picture.getUrl() == null)
                return this;

            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(picture.getUrl())
                    .fitCenter().applyRoundedCorners4().into(iv);
            return this;
        }

        public ViewHolder loadRounded(int res, String url) {
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(url)
                    .applyRoundedCorners().transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        public ViewHolder loadPictureRounded(int res, PictureInfo picture) {
            if(picture == null || picture.getUrl() == null)
                return this;

            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(picture.getUrl())
                    .applyRoundedCorners().transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        public ViewHolder loadPlaceholder(int res, String url, int placeholderResId) {
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(url)
                    .placeholder(placeholderResId).transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        public ViewHolder loadPicturePlaceholder(int res, PictureInfo picture, int placeholderResId) {
            if(picture == null || picture.getUrl() == null)
                return this;

            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(picture.getUrl())
                    .placeholder(placeholderResId).transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        /**
         * override makes Glide load at the given width and height instead of the ImageView's
         * measured size.
         */
        public ViewHolder loadResized(int res, String url, int width, int height) {
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(url)
                    .fitCenter().override(width, height).transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        public ViewHolder loadResizedRounded(int res, String url, int width, int height) {
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(url)
                    .applyRoundedCorners().override(width, height).transition(new DrawableTransitionOptions().crossFade()).into(iv);
            return this;
        }

        public ViewHolder loadFitImage(int res, String url){
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).load(url).fitCenter().into(iv);
            return this;
        }

        /**
         * Goes through GlideLoader instead of the request manager that the other loaders use.
         */
        public ViewHolder loadUtil(int res, String url){
            ImageView iv = findView(res);
            GlideLoader.getInstance().loadImage(context, url, iv);
            return this;
        }

        /**
         * Loads any model as a bitmap; setImage routes here.
         */
        public ViewHolder loadObject(int res, Object object){
            ImageView iv = findView(res);
            GlideHelper.getRequestManager(context).asBitmap().load(object).into(iv);
            return this;
        }

        /**
         * Unlike the other PictureInfo loaders there is no null check, so picture must be
         * non-null.
         */
        public ViewHolder loadPictureUtil(int res, PictureInfo picture){
            ImageView iv = findView(res);
            GlideLoader.getInstance().loadImage(context, picture.getUrl(), iv);
            return this;
        }

        /**
         * Stores the url under the R.id.imageId tag when the tag differs, then starts a resized
         * load in every case.
         */
        public ViewHolder loadTaggedResized(int res, String url, int width, int height) {
            ImageView iv = findView(res);
            String tag = (String) iv.getTag(R.id.imageId);
            if (StringUtils.isEmpty(tag) || !url.equals(tag)) {
                iv.setTag(R.id.imageId, url);
            }
            GlideLoader.getInstance().loadImageResized(context, url, iv, width, height);
            return this;
        }

        /**
         * Loads only when the R.id.imageId tag is empty or differs from url. A view last loaded by
         * loadTaggedResized with the same url is therefore not reloaded. url must be non-null
         * because equals is called on it.
         */
        public ViewHolder loadTaggedPlaceholder(int res, String url, int mode){
            ImageView iv = findView(res);
            String tag = (String) iv.getTag(R.id.imageId);
            if (StringUtils.isEmpty(tag) || !url.equals(tag)) {
                GlideLoader.getInstance().loadBitmapWithMode(context, url, iv, mode);
            }

            return this;
        }

        /**
         * Alias for loadTaggedResized.
         */
        public ViewHolder loadImageResized(int res, String url, int width, int height) {
            return loadTaggedResized(res, url, width, height);
        }

        /**
         * Alias for loadTaggedPlaceholder.
         */
        public ViewHolder loadImageIfChangedSized(int res, String url, int mode) {
            return loadTaggedPlaceholder(res, url, mode);
        }

        /**
         * color is a resource id resolved through the context, as in setTextColor.
         */
        public ViewHolder setBackgroundColor(int res, int color) {
            View v = findView(res);
            v.setBackgroundColor(context.getResources().getColor(color));
            return this;
        }

        public ViewHolder setBackgroundResource(int res, int drawable) {
            View v = findView(res);
            v.setBackgroundResource(drawable);
            return this;
        }

        /**
         * GONE removes the view from layout, whereas setInvisible below hides it but keeps its
         * space.
         */
        public ViewHolder setVisible(int res, boolean visible) {
            View v = findView(res);
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder setInvisible(int res){
            View v = findView(res);
            v.setVisibility(View.INVISIBLE);
            return this;
        }
    }
}
