/*
 * Adapter for ScreenConditionBean items built on BaseAdapter2. It reports layout resource 0, and
 * its bindItem leaves the holder untouched.
 */
package com.beldador.nothing.version2.marketing.blogger.filter;

import android.content.Context;

import com.beldador.nothing.module.model.dto.response.ScreenConditionBean;
import com.beldador.nothing.version2.adapter.BaseAdapter2;

public class ScreenConditionAdapter extends BaseAdapter2<ScreenConditionBean,BaseAdapter2.CommonViewHolder> {
    public ScreenConditionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return 0;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ScreenConditionBean bind, int position) {

    }
}
