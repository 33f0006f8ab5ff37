/*
 * A RelativeLayout holding a full-size ImageView, onto which ItemTagView tags are added.
 * sendTagMessage waits 100 ms and then sends a message carrying an x, y offset. The handler
 * creates a tag, adds it and moves it by that offset, clamped so it stays inside this layout.
 */
package com.beldador.nothing.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Description: 添加商品的view
 */
public class WithItemTagImage extends RelativeLayout {

    private ImageView imageView;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view. The type placed in msg.obj is not read here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ItemTagView tagView = new ItemTagView(getContext());

            addView(tagView);
            moveTag(tagView, msg.arg1, msg.arg2);
        }
    };

    public WithItemTagImage(Context context) {
        super(context);

        initViews();
    }

    public WithItemTagImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public WithItemTagImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(imageView, params);


    }

    /**
     * 到handler中进行处理添加的详情
     *
     * @param x
     * @param y
     * @param type
     */
    private void sendTagMessage(int x, int y, int type) {
        // The 100 ms delay comes from a second Handler bound to the calling thread's looper, so
        // that thread needs a looper.
        new Handler().postDelayed(() -> {
            Message message = Message.obtain();
            message.arg1 = x;
            message.arg2 = y;
            message.obj = type;
            handler.sendMessage(message);
        }, 100);
    }

    /**
     * 根据屏幕坐标移动到指定位置
     *
     * @param view
     * @param x
     * @param y
     */
    private void moveTag(View view, int x, int y) {
        int width = getWidth();
        int height = getHeight();
        // x and y are offsets added to the view's current position, not absolute coordinates.
        int left = view.getLeft() + x;
        int top = view.getTop() + y;
        //规定内部坐标
        if (left < 0) {
            left = 0;
        } else if (left + view.getWidth() >= width) {
            left = width - view.getWidth();
        }
        if (top < 0) {
            top = 0;
        } else if (top + view.getHeight() >= height) {
            top = height - view.getHeight();
        }

        view.layout(left, top, left + view.getWidth(), top + view.getHeight());
        // Copying the position into the margins keeps the tag there on the next layout pass, which
        // would otherwise undo the direct layout() call. The cast holds because children added to
        // a RelativeLayout get RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        view.setLayoutParams(layoutParams);
    }
}
