/*
 * Generic RecyclerView adapter base: it keeps the item list, a selected position and an optional
 * display cap, and wraps each list change in the matching notify call. Subclasses supply only the
 * layout id per view type and bindItem; onCreateViewHolder inflates that layout into a
 * CommonViewHolder, and onBindViewHolder passes the item at the position to bindItem.
 * CommonViewHolder caches child views by id and offers chained setters plus Glide-based image
 * loaders, several of which store the last loaded url in the view's R.id.imageId tag to skip
 * repeated loads.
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

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义RVAdapter的基类
 */

public abstract class BaseAdapter2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String TAG = "CommonAdapter";
    /**
     * -1 means nothing is selected; the adapter only stores it, and subclasses read it in bindItem
     * through getSelectedPosition.
     */
    private int selectedPosition = -1;                                              //选中的位置
    /**
     * -1 means no cap; any value of 0 or more limits getItemCount.
     */
    private int maxCount = -1;
    protected List<T> items;                                                        //数据
    protected Context context;

    public BaseAdapter2(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    //设置数据
    public void setItems(List<T> items) {
        // The given list is kept by reference, not copied, so later add and remove calls change
        // the caller's list too.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    //获取数据的长度
    public int getSize() {
        // Counts every item, ignoring maxCount, and returns 0 for a null list.
        if (items != null && items.size() > 0) {
            return items.size();
        }

        return 0;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    //添加到最后
    public void addAllToEnd(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            // The inserted range starts at the old size: with 5 items and 3 added, the size
            // becomes 8 and the call is notifyItemRangeInserted(5, 3).
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    //添加到最后
    public void appendAll(List<T> items) {
        if (items != null && items.size() > 0) {
            // Same effect as addAllToEnd, since addAll at index size appends.
            this.items.addAll(this.items.size(), items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    //这里面可以做重用
    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
    }

    //选中的位置
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        //如果点在同一个位置上不重新渲染
        if (this.selectedPosition == selectedPosition) {
            return;
        }

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void updateSelectedPosition(int selectedPosition) {
        // Always redraws, even when the position is unchanged.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSelectedPositionQuiet(int selectedPosition) {
        // Changes the stored position without notifying, so the list shows it only on its next
        // bind.
        this.selectedPosition = selectedPosition;
    }

    //需要传递的参数有 position 和 recyclerView
    public View findViewAtPosition(int position, RecyclerView recyclerView) {
        // Returns null when the position is not currently laid out by the LayoutManager.
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    //添加数据的方法
    public void insertItem(int position, T item) {
        // A null item is ignored; position must lie between 0 and the current size.
        if (item != null) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    //可以添加到最后一个
    public int addItem(T item) {
        // Returns the index the item was appended at, or -1 with no list; a null item is not
        // added, but the index is still returned.
        if (items == null) {
            return -1;
        }

        int index = items.size();
        if (item != null) {
            items.add(index, item);
            notifyItemInserted(index);
        }

        return index;
    }

    public void prependAll(List<T> li) {
        if (li != null && li.size() > 0) {
            // Inserting at the front shifts every position, so the whole list is redrawn.
            items.addAll(0, li);
            notifyDataSetChanged();
        }
    }

    //多项刷新
    public void insertItemRefresh(int position, T item) {
        if (item != null) {
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    //删除一项
    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    //删除一项并刷新后面的项
    public void removeItemAndNotifyRange(int position, T item) {
        // After removal every later item moves up one, and notifyItemRangeChanged rebinds them so
        // position-dependent content is refreshed; with 10 items and position 3, the size becomes
        // 9 and positions 3 to 8 are rebound.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    //删除指定的对象
    public void removeItem(T item) {
        // Removes the first element equal to item; if none matches nothing changes, but the list
        // is still redrawn.
        items.remove(item);
        notifyDataSetChanged();
    }

    //根据索引值获取这一项
    public T getItem(int i) {
        // Returns null for an empty or null list; otherwise an index out of range throws.
        if (items != null && items.size() > 0) {
            return items.get(i);
        }

        return null;
    }

    //创建View,布局由子类的getLayoutRes提供
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        // Always builds a CommonViewHolder and casts it, so VH must be CommonViewHolder or a type
        // it can be assigned to.
        return (VH) new CommonViewHolder(context, view);
    }

    //每个页面的布局不同,由子类提供
    public abstract int getLayoutRes(int viewType);

    //绑定数据
    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    //设置了maxCount时最多显示maxCount项
    @Override
    public int getItemCount() {
        // With maxCount 3 and 10 items only 3 rows show; with 2 items, 2 rows show.
        if (maxCount < 0) {
            return items != null && items.size() > 0 ? items.size() : 0;
        } else {
            return items != null && items.size() > maxCount ? maxCount : items.size();
        }
    }

    //绑定内容 -- 绑定的是items里的数据
    public abstract void bindItem(VH holder, T item, int position);

    //ViewHolder类
    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caches views found by id so each child is looked up once per holder.
         */
        private SparseArray<View> views;
        private Context context;

        public CommonViewHolder(Context context, View v) {
            super(v);
            this.context = context;
            this.views = new SparseArray<>();                                                         //缓存找到的控件,id对应控件
        }

        //ViewHolder的方法
        public <V extends View> V findView(int viewId) {
            View v = views.get(viewId);
            // A null entry reads as a miss, so an id absent from the layout is searched again on
            // every call.
            if (v == null) {
                v = itemView.findViewById(viewId);
                views.put(viewId, v);
            }

            return (V) v;
        }

        public View findRawView(int viewId) {
            // Always searches the item view, bypassing the cache.
            return itemView.findViewById(viewId);
        }

        public ImageView getImageView(int viewId) {
            return findView(viewId);
        }

        public <V extends View> V getView(int viewId) {
            return findView(viewId);
        }

        //设置文字
        public CommonViewHolder setText(int viewId, String text) {
            TextView v = findView(viewId);
            v.setText(text);
            return this;
        }

        //通过id取出控件并设置是否可以用
        public CommonViewHolder setEnabled(int viewId, boolean enabled) {
            View v = findView(viewId);
            v.setEnabled(enabled);
            return this;
        }

        //改变字体颜色
        public CommonViewHolder setTextColor(int viewId, int color) {
            TextView v = findView(viewId);
            // color is a color resource id, resolved here before it is applied.
            v.setTextColor(context.getResources().getColor(color));
            return this;
        }

        //改变字体大小
        public CommonViewHolder setTextSize(int viewId, int resId) {
            TextView v = findView(viewId);
            // The int is passed straight to TextView.setTextSize, which reads it as a size in sp
            // rather than resolving a resource.
            v.setTextSize(resId);
            return this;
        }

        //ImageView改变图片
        public CommonViewHolder setImageResource(int viewId, int resId) {
            ImageView v = findView(viewId);
            v.setImageResource(resId);
            return this;
        }

        //加载网络图片
        public CommonViewHolder loadImage(int viewId, String url) {
            ImageView v = findView(viewId);
            // The tag holds the url last loaded into this view; when the same url comes again, as
            // when a recycled holder is rebound to the same item, no new load starts.
            String temp = (String) v.getTag(R.id.imageId);
            if (!StringUtils.isEmpty(temp) && url.equals(temp)) {
                //do nothing
            } else {
                GlideLoader.getInstance().loadImage(context, url, v);
                v.setTag(R.id.imageId, url);
            }

            return this;
        }

        public CommonViewHolder loadImageVariant(int viewId, String url) {
            ImageView v = findView(viewId);
            String temp = (String) v.getTag(R.id.imageId);
            if (!StringUtils.isEmpty(temp) && url.equals(temp)) {
                //do nothing
            } else {
                GlideLoader.getInstance().loadRaw(context, url, v);
                v.setTag(R.id.imageId, url);
            }

            return this;
        }

        public CommonViewHolder loadImageResized(int viewId, String url, int width, int height) {
            ImageView v = findView(viewId);
            String temp = (String) v.getTag(R.id.imageId);
            if (!StringUtils.isEmpty(temp) && url.equals(temp)) {
                //do nothing
            } else {
                // Here only the tag write is skipped for an unchanged url; the load below runs
                // every time.
                v.setTag(R.id.imageId, url);
            }

            GlideLoader.getInstance().loadImageResized(context, url, v, width, height);
            return this;
        }

        //地址没变时不重复加载
        public CommonViewHolder loadImageCached(int viewId, String url) {
            ImageView v = findView(viewId);
            String temp = (String) v.getTag(R.id.imageId);
            // Same tag check as loadImage, but loads through the rounded-image loader.
            if (StringUtils.isEmpty(temp) || !url.equals(temp)) {
                GlideLoader.getInstance().loadRoundedImage(context, url, v);
                v.setTag(R.id.imageId, url);
            }

            return this;
        }

        public CommonViewHolder loadImageCropped(int viewId, String url) {
            ImageView v = findView(viewId);
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .circleCrop()
                    .applyRoundedCorners4()
                    .into(v);

            return this;
        }

        public CommonViewHolder loadHeadImage(int viewId, Head head) {
            // Does nothing when head or its url is missing, leaving the previous image in place.
            if (head != null && !StringUtils.isEmpty(head.getUrl())) {
                ImageView v = findView(viewId);
                GlideHelper.getRequestManager(context)
                        .load(head.getUrl())
                        .applyRoundedCorners4()
                        .into(v);

                return this;
            }

            return this;
        }

        public CommonViewHolder loadImageRounded(int viewId, String url) {
            ImageView v = findView(viewId);
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .fitCenter()
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(v);

            return this;
        }

        public CommonViewHolder loadPictureImage(int viewId, PictureInfo info) {
            // Skips the load when info or its url is null.
            if (info != null && info.getUrl() != null) {
                ImageView v = findView(viewId);
                GlideHelper.getRequestManager(context)
                        .load(info.getUrl())
                        .fitCenter()
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(v);

                return this;
            }

            return this;
        }

        public CommonViewHolder loadPictureFit(int viewId, PictureInfo info) {
            if (info != null && info.getUrl() != null) {
                ImageView v = findView(viewId);
                GlideHelper.getRequestManager(context)
                        .load(info.getUrl())
                        .fitCenter()
                        .applyRoundedCorners4()
                        .into(v);

                return this;
            }

            return this;
        }

        public CommonViewHolder loadImageFit(int viewId, String url) {
            ImageView v = findView(viewId);
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .fitCenter()
                    .applyRoundedCorners4()
                    .into(v);

            return this;
        }

        public CommonViewHolder loadImageThumbnail(int viewId, String url) {
            ImageView v = findView(viewId);
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .applyRoundedCorners()
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(v);

            return this;
        }

        public CommonViewHolder loadPictureThumbnail(int viewId, PictureInfo info) {
            if (info != null && info.getUrl() != null) {
                ImageView v = findView(viewId);
                GlideHelper.getRequestManager(context)
                        .load(info.getUrl())
                        .applyRoundedCorners()
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(v);

                return this;
            }

            return this;
        }

        public CommonViewHolder loadImageWithSize(int viewId, String url, int index) {
            ImageView v = findView(viewId);
            // index is passed unchanged to applyCornerRadius.
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .applyCornerRadius(index)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(v);
            return this;
        }

        public CommonViewHolder loadPictureWithSize(int viewId, PictureInfo info, int index) {
            if (info != null && info.getUrl() != null) {
                ImageView v = findView(viewId);
                GlideHelper.getRequestManager(context)
                        .load(info.getUrl())
                        .applyCornerRadius(index)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(v);

                return this;
            }

            return this;
        }

        public CommonViewHolder loadImageScaled(int viewId, String url, int width, int height) {
            ImageView v = findView(viewId);
            // override makes Glide load the image at the given width and height instead of the
            // view's size.
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .fitCenter()
                    .override(width, height)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(v);

            return this;
        }

        public CommonViewHolder loadImageThumbnailScaled(int viewId, String url, int width, int height) {
            ImageView v = findView(viewId);
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .applyRoundedCorners()
                    .override(width, height)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(v);

            return this;
        }

        public CommonViewHolder loadImageSimple(int viewId, String url) {
            ImageView v = findView(viewId);
            GlideHelper.getRequestManager(context)
                    .load(url)
                    .fitCenter()
                    .into(v);

            return this;
        }

        public CommonViewHolder loadImageIfChanged(int viewId, String url) {
            ImageView v = findView(viewId);
            String temp = (String) v.getTag(R.id.imageId);
            // Reads the tag but does not write it, so the load is skipped only when another method
            // such as loadImage already tagged the view with this url.
            if (StringUtils.isEmpty(temp) || !url.equals(temp)) {
                GlideLoader.getInstance().loadBitmapImage(context, url, v);
            }

            return this;
        }

        public CommonViewHolder loadImageIfChangedSized(int viewId, String url, int mode) {
            ImageView v = findView(viewId);
            String temp = (String) v.getTag(R.id.imageId);
            if (StringUtils.isEmpty(temp) || !url.equals(temp)) {
                GlideLoader.getInstance().loadBitmapWithMode(context, url, v, mode);
            }

            return this;
        }

        public CommonViewHolder loadPictureNoFade(int viewId, PictureInfo info) {
            ImageView v = findView(viewId);
            // Loads through GlideLoader without the tag check used by loadImage.
            GlideLoader.getInstance().loadImage(context, info.getUrl(), v);
            return this;
        }

        //设置背景颜色
        public CommonViewHolder setBackgroundColor(int viewId, int color) {
            View v = findView(viewId);
            // color is a resource id, as in setTextColor.
            v.setBackgroundColor(context.getResources().getColor(color));
            return this;
        }

        //设置背景资源
        public CommonViewHolder setBackgroundResource(int viewId, int xml) {
            View v = findView(viewId);
            v.setBackgroundResource(xml);
            return this;
        }

        //设置显示状态
        public CommonViewHolder setVisible(int viewId, boolean visible) {
            View v = findView(viewId);
            // GONE frees the view's space in the layout; setInvisible below hides the view but
            // keeps its space.
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        //另外一种隐藏方式
        public CommonViewHolder setInvisible(int viewId) {
            View v = findView(viewId);
            v.setVisibility(View.INVISIBLE);
            return this;
        }
    }
}
