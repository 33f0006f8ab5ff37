/*
 * Stretches or shrinks the first child of the activity's content frame to the height of the
 * window's visible area after each global layout pass, so the content fits above whatever covers
 * the lower part of the window. The constructor registers the layout listener, and the listener
 * compares the new height with the last one it applied.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View contentView;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private Activity activity;
    
    private AndroidBug5497Workaround(Activity activity) {
    	// On versions below Lollipop no listener is registered and every field stays null.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	    	this.activity = activity;
	        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
	        contentView = content.getChildAt(0);
	
	        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {
	                possiblyResizeChildOfContent();
	            }
	        });
	        frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    	}
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first pass with a nonzero height always applies
        // it.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        } 
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Setting top to 0 measures from the window top, so a visible frame from 72 to 1200 yields
        // 1200, not 1128.
        r.top = 0;
        
        return r.bottom - r.top;
    }
}
