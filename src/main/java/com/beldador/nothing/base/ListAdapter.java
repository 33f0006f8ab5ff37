/*
 * Adapter contract used for paging: the row count and the backing list.
 */
package com.beldador.nothing.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List Adapter
 */
public abstract class ListAdapter<E> extends BaseAdapter {
    protected abstract int getDataSize();

    public abstract List<E> getDataList();
}
