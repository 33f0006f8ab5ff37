/*
 * Contract for a row binder, where getItemLayoutId gives the layout for a view type and convert
 * fills a holder with the item at a position.
 */
package com.beldador.nothing.version2.common.delegate;

import com.beldador.nothing.version2.adapter.BaseAdapter2;

public interface ItemDelegate<T> {


    /**
     * 获取布局文件id
     */
    int getItemLayoutId(int viewType);

    /**
     * 数据绑定列表子项中
     */
    void convert(final BaseAdapter2.CommonViewHolder holder, final T t, final int position);
}
