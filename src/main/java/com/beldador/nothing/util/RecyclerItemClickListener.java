/*
 * Turns taps and long presses on RecyclerView items into callbacks that carry the touched view and
 * its adapter position. Each touch event is fed to a GestureDetector, whose single tap and long
 * press callbacks locate the child under the touch point. The listener never claims the touch
 * stream, so scrolling and the items' own click handling still work.
 */
package com.beldador.nothing.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private static final String TAG = "RecyclerViewItemClickListener";


    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private GestureDetector gestureDetector;


    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Either listener may be null, and a null one is skipped. The gesture callbacks read these
     * constructor arguments directly.
     */
    public RecyclerItemClickListener(final RecyclerView recyclerView, Context context, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && clickListener!=null) {
                	RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    // The position can be RecyclerView.NO_POSITION (-1) when the item's view is
                    // still shown but its data changed before the next layout.
                    clickListener.onItemClick(view, recyclerView.getChildAdapterPosition(view));
                }
                // The result only affects the detector; it does not stop the RecyclerView from
                // handling the touch.
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && longClickListener!=null) {
                    longClickListener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                }
            }
        });


    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        gestureDetector.onTouchEvent(e);


        // Returning false lets the RecyclerView and its children keep receiving the events the
        // detector has seen.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {


    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
