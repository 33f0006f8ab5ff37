package com.beldador.nothing.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps wheel item views removed from the layout so they can be reused. recycleItems drops
 * children that fall outside the range; a view for a real item, or any index on a cyclic wheel,
 * goes to cachedItems, the others to recycledItems, and the poll methods hand them back oldest
 * first. Both lists are created on first use.
 */
public class WheelViewCache {

    /** List of recycled view */
    private List<View> recycledItems;
    /** List of cached view */
    private List<View> cachedItems;

    private WheelView wheelView;

    public WheelViewCache(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * 清除所有不显示面板并做相应的标识
     * @return 返回第一个可见项
     */
    public int recycleItems(LinearLayout layout, int firstItem,
                             ItemRange presenter) {
        int index = firstItem;
        // i advances only when a child stays, because a removal shifts the next child into slot i,
        // while index advances every step; e.g. firstItem 5, three children and a range holding 6
        // and 7 removes the child for 5 and returns 6.
        for (int i = 0; i < layout.getChildCount();) {
            if (!presenter.contains(index)) {
                addToCache(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // move next
            }
            index++;
        }
        return firstItem;
    }

    /**
     * 取出一个缓存的面板
     */
    public View pollCachedItem() {
        return pollFirst(cachedItems);
    }

    /**
     * 取出一个回收的面板
     */
    public View pollRecycledItem() {
        return pollFirst(recycledItems);
    }

    /**
     * 清除所有标识
     */
    public void clearAll() {
        if (cachedItems != null) {
            cachedItems.clear();
        }
        if (recycledItems != null) {
            recycledItems.clear();
        }
    }

    private List<View> addToList(View view, List<View> items) {
        if (items == null) {
            items = new LinkedList<View>();
        }
        items.add(view);
        return items;
    }

    private void addToCache(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            recycledItems = addToList(view, recycledItems); // can't add
        } else {
            // On a cyclic wheel negative indices wrap by adding count, e.g. -3 with 10 items
            // becomes 7.
            while (index < 0) {
                index = count + index;
            }
            int itemIndex = index % count;
            cachedItems = addToList(view, cachedItems); // add to cache
        }

    }

    private View pollFirst(List<View> items) {
        if (items != null && items.size() > 0) {
            View view = items.get(0);
            items.remove(0);
            return view;
        }
        // An empty or never-created list gives null.
        return null;
    }

}
