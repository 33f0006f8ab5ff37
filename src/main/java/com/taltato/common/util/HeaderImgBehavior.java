/*
 * Moves and shrinks a header image as a sibling Toolbar moves inside a CoordinatorLayout. On each
 * toolbar change, start positions are captured once. A fraction is then taken from the toolbar's y
 * over the distance from the status bar to the toolbar's centre. The image's centre and square
 * size are interpolated from their start values to an end point at the screen's horizontal centre
 * and the toolbar's half-height, at 32dp.
 */
package com.taltato.common.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class HeaderImgBehavior extends CoordinatorLayout.Behavior<View> {
    private static final float SCALE_RATIO = 0.3F;
    private static final int MAX_OFFSET = 80;

    private int startCenterY;
    private int toolbarHalfHeight;
    private int initialHeight;
    private int targetSize;
    private int endX;
    private int startRight;
    private float toolbarCenterY;
    private float topOffset;

    private final Context context;

    public HeaderImgBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        this.initDimens();
    }

    private void initDimens() {
        this.initTopOffset();
    }

    private void initTopOffset() {
        this.topOffset = DisplayUtils.dpToPx(40.0F);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Toolbar;
    }

    /**
     * At fraction 1 nothing is subtracted and the image stays where it started; at fraction 0 its
     * centre reaches (endX, toolbarHalfHeight). With startCenterY 400, toolbarHalfHeight 28 and
     * fraction 0.5, the centre lands at 400 - 186 = 214.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        this.captureStartValues(child, dependency);
        int range = (int) (this.toolbarCenterY - this.getStatusBarHeight());
        float fraction = dependency.getY() / range;
        float distanceYToSubtract = (float) (this.startCenterY - this.toolbarHalfHeight) * (1.0F - fraction);
        // Adding half the child's current height turns the target centre into a top edge for setY;
        // the same is done with the width for setX.
        float heightToSubtract = distanceYToSubtract + (float) (child.getHeight() / 2);
        float distanceXToSubtract = (float) (this.startRight - this.endX) * (1.0F - fraction);
        float widthToSubtract = distanceXToSubtract + (float) (child.getWidth() / 2);
        float sizeToSubtract = (float) (this.initialHeight - this.targetSize) * (1.0F - fraction);
        float yPosition = (float) this.startCenterY - heightToSubtract;
        float xPosition = (float) this.startRight - widthToSubtract;
        child.setY(yPosition);
        child.setX(xPosition);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.width = (int) ((float) this.initialHeight - sizeToSubtract);
        lp.height = (int) ((float) this.initialHeight - sizeToSubtract);
        child.setLayoutParams(lp);
        return true;
    }

    /**
     * A field still at 0 counts as not yet captured, so values come from the first call and are
     * kept, except that a value that really is 0 is read again on every call.
     */
    private void captureStartValues(View child, View dependency) {
        if (this.startCenterY == 0) {
            this.startCenterY = (int) (child.getY() + (float) (child.getHeight() / 2));
        }

        if (this.toolbarHalfHeight == 0) {
            this.toolbarHalfHeight = dependency.getHeight() / 2;
        }

        if (this.initialHeight == 0) {
            this.initialHeight = child.getHeight();
        }

        if (this.targetSize == 0) {
            this.targetSize = DisplayUtils.dpToPx(32.0F);
        }

        if (this.startRight == 0) {
            this.startRight = (int) (child.getX() + (float) (child.getWidth() / 2));
        }

        if (this.endX == 0) {
            // Horizontal centre of the screen, where the image's centre ends.
            this.endX = DisplayUtils.getScreenWidth(this.context) / 2;
        }

        if (this.toolbarCenterY == 0.0F) {
            this.toolbarCenterY = dependency.getY() + (float) (dependency.getHeight() / 2);
        }

    }

    /**
     * getIdentifier returns 0 when the system dimension is not found, and the height is then taken
     * as 0.
     */
    public int getStatusBarHeight() {
        int resourceId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? this.context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
