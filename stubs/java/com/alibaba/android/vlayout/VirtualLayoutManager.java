package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Replaces vlayout's VirtualLayoutManager (com.alibaba.android.vlayout): lays the items of a
 * DelegateAdapter's sections out as one vertical list; the sections' margins come from their
 * LayoutHelpers through the DelegateAdapter.
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        // Plain vertical list; vlayout's version lays out LayoutHelpers.
        super(context, VERTICAL, false);
    }
}
