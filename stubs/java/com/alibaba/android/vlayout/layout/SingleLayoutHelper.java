package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Replaces vlayout's SingleLayoutHelper: a section meant for one full-width item; any further
 * items of its adapter follow as full-width rows.
 */
public class SingleLayoutHelper extends LayoutHelper {
}
