/*
 * Touch events are passed in through onTouchEvent: finger moves are forwarded at once as pixel
 * deltas, while flings and startScroll drive a Scroller that scrollHandler steps one message at a
 * time. A chain runs in two phases: MSG_FLING steps until the Scroller is done, then onFlingEnd
 * fires and a MSG_FINISH chain runs, ending with onScrollEnd. isScrolling pairs each onScrollStart
 * with a single onScrollEnd. Posting and touch-down both clear queued messages, so one chain is
 * pending at a time.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Turns drags and flings into relative y deltas delivered through onScroll. Animation steps run
 * as a chain of handler messages.
 */
public class GestureScroller {

    private static final int SCROLL_DURATION_MS = 400;
    /** Flag for default mode */
    public static final int DEFAULT_MODE = 1;

    /**
     * The message code doubles as the phase, and each step re-sends the same code.
     */
    private static final int MSG_FLING = 0;
    private static final int MSG_FINISH = 1;

    /**
     * Scroller callback interface.
     */
    public static interface OnScrollListener {
        void onScrollStart();
        void onScroll(int y);
        void onScrollEnd();
        void onFlingEnd();
    }

    private Context context;
    private Scroller scroller;
    private OnScrollListener listener;

    /** Is actually scrolling? */
    private boolean isScrolling;
    /** Finger touch y position */
    private float lastTouchY;
    /** Scroller y position */
    private int lastY;

    public GestureScroller(Context context, OnScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }


    /**
     * The running scroll is stopped before the Scroller is replaced, so the new interpolator
     * applies from the next scroll.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scrolls for a number of Y
     * @param y how many Y
     * @param time scrolling duration
     */
    public void startScroll(int y, int time) {
        scroller.forceFinished(true);
        lastY = 0;
        // A time of 0 uses the 400ms default. The scroll starts at 0, matching the reset lastY.
        // Because delta is lastY - y, startScroll(100) delivers a total of -100 to onScroll.
        scroller.startScroll(0, 0, 0, y, time != 0 ? time : SCROLL_DURATION_MS);
        postMessage(MSG_FLING);
        notifyScrollStart();
    }

    /**
     * Stops scrolling
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    private GestureDetector gestureDetector;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The fling starts at 0 with the y velocity negated; with delta = lastY - y, a
            // downward fling makes y negative and delta positive, the same sign a downward drag
            // gives.
            lastY = 0;
            scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
            postMessage(MSG_FLING);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return true;
        }
    };


    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta =  lastY-y;
            lastY = y;



            if (delta != 0) {
                listener.onScroll(delta);

            }
            // finish when close enough to the final position
            if (Math.abs(y - scroller.getFinalY()) < 1) {
                scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Steps are re-sent without delay, so they run back to back on the handler's
                // thread until the Scroller finishes.
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_FLING) {
                onFlingFinished();
            } else {
                notifyScrollEnd();
            }
        }
    };

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int yOffset = (int) (event.getY() - lastTouchY);
                // lastTouchY moves only when a whole pixel was delivered, so small moves add up: a
                // finger 0.6 and then 1.2 pixels past lastTouchY sends nothing and then 1.
                if (yOffset != 0) {
                    notifyScrollStart();
                    listener.onScroll(yOffset);
                    lastTouchY = event.getY();
                }
                break;
        }

        // An up event the detector doesn't report as handled, so no fling, still runs the end
        // sequence.
        if(!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onFlingFinished();
            }
        }
        return true;
    }

    private void postMessage(int what) {
        removeMessages();
        scrollHandler.sendEmptyMessage(what);
    }

    private void removeMessages() {
        scrollHandler.removeMessages(MSG_FLING);
        scrollHandler.removeMessages(MSG_FINISH);
    }

    private void onFlingFinished() {
        listener.onFlingEnd();
        postMessage(MSG_FINISH);
    }

    private void notifyScrollStart() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStart();
        }
    }

    void notifyScrollEnd() {
        if (isScrolling) {
            listener.onScrollEnd();
            isScrolling = false;
        }
    }

}
