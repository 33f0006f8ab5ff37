/*
 * Feeds a RecyclerView with a list that appears endless. getItemCount reports Integer.MAX_VALUE
 * whenever the list has items, and each adapter position is folded back onto the list with a
 * modulo. Subclasses supply only the item layout id. Binding and click handling go to one
 * ItemListener, which receives the folded index and the item. BannerViewHolder caches child views
 * by id, so its chained setters look each view up once per holder.
 */
package com.beldador.nothing.view.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BannerPagerAdapter";
    private Context context;
    /**
     * Replaced wholesale by setData and may become null, which getItemCount and bindViewHolder
     * treat as empty.
     */
    private List<?> dataList;
    /**
     * Raw type, so items reach the listener as Object; BannerLayout registers itself here in
     * setAdapter.
     */
    private ItemListener listener;

    public abstract int getLayoutId();

    public interface ItemListener<T> {
        void onItemClick(int position, T t);

        void onItemBind(BannerViewHolder viewHolder, T t, int position);
    }

    public BannerAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * 向dataList中填充数据
     */
    public void setData(List<?> data) {
        // The list is stored as given, so later changes to the caller's list show up on the next
        // bind after this notify.
        this.dataList = data;
        notifyDataSetChanged();
    }

    public <T> void setItemListener(ItemListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    public BannerViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView itself adds the item view, while
        // parent still supplies the root's layout params.
        return new BannerViewHolder(context, LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    public Object getItem(int position) {
        // Folds a virtual position onto the list: with size 3, position 10000 gives index 1.
        // Callers must check that the list is non-empty first, as bindViewHolder does.
        int index = (position % dataList.size());
        return dataList.get(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BannerViewHolder) holder, position);
    }

    public void bindViewHolder(BannerViewHolder viewHolder, int position) {
        // Without a listener or data nothing is bound, so the inflated layout is shown unchanged.
        if (listener != null && dataList != null && dataList.size() > 0) {
            // Captured as final so the click listener below reports the index this holder was
            // bound to.
            final int realPosition = (position % dataList.size());
            final Object item = getItem(position);
            listener.onItemBind(viewHolder, item, realPosition);
            // A new click listener replaces the previous one on every bind, so a recycled holder
            // reports its current item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(realPosition, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the list scroll practically without end; BannerLayout starts at
        // position 10000 so there is room to move backwards as well.
        return ((dataList != null && dataList.size() > 0) ? Integer.MAX_VALUE : 0);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views;
        private Context context;

        public BannerViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            views = new SparseArray<>();
        }

        /**
         * The cast is unchecked, so a wrong target type fails with ClassCastException where the
         * caller assigns the result.
         */
        public <V extends View> V findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public BannerViewHolder setText(int viewId, String text) {
            TextView view = findView(viewId);
            view.setText(text);
            return this;
        }

        public BannerViewHolder setEnabled(int viewId, boolean enabled) {
            View view = findView(viewId);
            view.setEnabled(enabled);
            return this;
        }

        public BannerViewHolder setTextColor(int viewId, int color) {
            TextView view = findView(viewId);
            // color is a color resource id resolved through the context, as in setBackgroundColor,
            // not a raw ARGB value.
            view.setTextColor(context.getResources().getColor(color));
            return this;
        }

        public BannerViewHolder setTextSize(int viewId, int size) {
            TextView view = findView(viewId);
            // Passed to TextView.setTextSize(float), which reads the value as scaled pixels.
            view.setTextSize(size);
            return this;
        }

        public BannerViewHolder setImageResource(int viewId, int resourceId) {
            ImageView view = findView(viewId);
            view.setImageResource(resourceId);
            return this;
        }

        public BannerViewHolder setBackgroundColor(int viewId, int colorId) {
            View view = findView(viewId);
            view.setBackgroundColor(context.getResources().getColor(colorId));
            return this;
        }

        public BannerViewHolder setBackgroundResource(int viewId, int resourceId) {
            View view = findView(viewId);
            view.setBackgroundResource(resourceId);
            return this;
        }

        public BannerViewHolder setVisible(int viewId, boolean isVisible) {
            View view = findView(viewId);
            // false uses GONE, which removes the view from layout, whereas setInvisible keeps its
            // space.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        public BannerViewHolder setInvisible(int viewId) {
            View view = findView(viewId);
            view.setVisibility(View.INVISIBLE);
            return this;
        }
    }
}
