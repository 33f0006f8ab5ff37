/*
 * Pull-to-refresh layout with a flag that decides whether lifting a finger re-enables the view.
 */
package com.beldador.nothing.version2.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SimplePtrFrameLayout extends PtrFrameLayout {

    private boolean refreshEnabled = true;

    public SimplePtrFrameLayout(Context context) {
        super(context);
    }

    public SimplePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the flag; the enabled state changes on the next ACTION_UP, not here.
     */
    public void setEnable(boolean setEnable) {
        refreshEnabled = setEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        //手指抬起时，按标志恢复可用
        if (e.getAction() == MotionEvent.ACTION_UP && refreshEnabled) {
            setEnabled(true);
        }
        return super.dispatchTouchEvent(e);
    }
}
