/*
 * Feeds each touch on the list to a GestureDetector and turns the taps and long presses it detects
 * into callbacks. Each callback gets the list, the child view under the finger, its adapter
 * position and its holder. The touches are never intercepted, so child views and scrolling still
 * receive them.
 */
package com.beldador.nothing.version2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Maps taps and long presses on RecyclerView children to item callbacks that also get the list,
 * the adapter position and the holder, without consuming the touches.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, RecyclerView.ViewHolder viewHolder);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView recyclerView, View view, int position, RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Either listener may be null to turn that gesture off.
     */
    public RecyclerItemClickListener(final RecyclerView recyclerView, Context context,
                                     final OnItemClickListener clickListener,
                                     final OnItemLongClickListener longClickListener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the child under the touch point in the RecyclerView's coordinates; a tap
                // between rows finds none and calls nothing.
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && clickListener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while
                    // adapter changes are not yet laid out.
                    clickListener.onItemClick(recyclerView, view, recyclerView.getChildAdapterPosition(view),
                            recyclerView.getChildViewHolder(view));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && longClickListener != null) {
                    longClickListener.onItemLongClick(recyclerView, view, recyclerView.getChildAdapterPosition(view),
                            recyclerView.getChildViewHolder(view));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture with the children and the list, so the listener only
        // observes events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
