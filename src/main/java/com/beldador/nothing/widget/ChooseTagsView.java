/*
 * Flow layout of tag views for choosing up to maxSelectCount items. setItems copies the data and
 * inflates one child per item, so child index equals item index; selection is a list of indexes,
 * oldest first, and refresh restyles every child through the TagCallback as selected, normal or
 * disabled. Clicks and select() edit that list, dropping the oldest entries past the limit.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldador.nothing.util.TagViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseTagsView<D> extends FlowLayout implements View.OnClickListener {
    protected List<D> items = new ArrayList<>();
    protected List<Integer> selectedIndexes = new ArrayList<>();
    protected ChooseTagsView.TagCallback<D> callback;
    protected int maxSelectCount = 1;
    protected boolean deselectable = true;

    public ChooseTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callback must be set first for bindItem to run; a null list yields no tags. Selected
     * indexes are left as they are.
     */
    public ChooseTagsView<D> setItems(List<D> items, int tagView) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (D t : this.items) {
            View v = inflater.inflate(tagView, null);
            if (callback != null) {
                callback.bindItem(new TagViewHolder(v), t);
            }
            v.setOnClickListener(this);
            this.addView(v, lp);
        }
        return this;
    }

    public void select(D d) {
        if (d == null) {
            selectedIndexes.clear();
        } else {
            // indexOf matches by equals and takes the first match; an item not in the list changes
            // nothing but the trim below.
            Integer i = this.items.indexOf(d);
            if (i >= 0) selectedIndexes.add(i);
        }
        // Drops the oldest indexes past the limit; e.g. with a limit of 1 and [2] selected,
        // selecting item 4 gives [2, 4], then [4].
        while (maxSelectCount < selectedIndexes.size()) {
            selectedIndexes.remove(0);
        }
        refresh();
    }

    public D getData() {
        D d = null;
        // Returns the oldest selected item, or null when nothing is selected, since the failed
        // lookup is swallowed.
        try {
            d = this.items.get(this.selectedIndexes.get(0));
        } catch (Exception ignored) {
        }
        return d;
    }

    public ChooseTagsView<D> setCallback(ChooseTagsView.TagCallback<D> callback) {
        this.callback = callback;
        return this;
    }

    public ChooseTagsView<D> setMaxSelectCount(int count) {
        maxSelectCount = count;
        return this;
    }

    public void refresh() {
        if (callback == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            // A child is shown disabled when canSelect returns 0 or less.
            if (selectedIndexes.indexOf(new Integer(i)) >= 0) {
                callback.bindSelected(new TagViewHolder(getChildAt(i)), this.items.get(i));
            } else if (this.callback.canSelect(this.items.get(i)) > 0) {
                callback.bindNormal(new TagViewHolder(getChildAt(i)), this.items.get(i));
            } else {
                callback.bindDisabled(new TagViewHolder(getChildAt(i)), this.items.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Integer position = indexOfChild(v);
        if (selectedIndexes.indexOf(new Integer(position)) >= 0) {
            if (deselectable) {
                // position is an Integer, so remove(Object) drops that value, not the entry at
                // that index.
                selectedIndexes.remove(position);
            }
        } else {
            // Unselected items that canSelect rejects ignore the click, with no refresh or
            // callback.
            if (this.callback.canSelect(this.items.get(position)) <= 0) {
                return;
            }
            if (maxSelectCount > 0) {
                // Makes room before adding; e.g. limit 2 with [0, 3] selected, clicking 5 removes
                // 0 and gives [3, 5]. With a limit of 0 or less nothing is added.
                while (selectedIndexes.size() - maxSelectCount >= 0) {
                    selectedIndexes.remove(0);
                }
                this.selectedIndexes.add(position);
            }
        }
        refresh();
        callback.onSelectionChanged();
    }

    public ChooseTagsView<D> setDeselectable(boolean deselectable) {
        this.deselectable = deselectable;
        return this;
    }

    public interface TagCallback<D> {
        // return 0: cannot be selected
        // return 1: can be selected or deselected
        int canSelect(D data);

        void bindItem(TagViewHolder viewHolder, D data);

        void bindSelected(TagViewHolder viewHolder, D data);

        void bindNormal(TagViewHolder viewHolder, D data);

        void bindDisabled(TagViewHolder viewHolder, D data);

        void onSelectionChanged();
    }
}
