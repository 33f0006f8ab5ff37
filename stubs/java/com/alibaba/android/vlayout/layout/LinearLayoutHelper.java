package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Replaces vlayout's LinearLayoutHelper: a section whose items are stacked as full-width rows.
 */
public class LinearLayoutHelper extends LayoutHelper {
}
