/*
 * Shows a small horizontal menu popup with an arrow, placed at the last point the user touched.
 * One shared instance acts as touch listener on each bound holder view and stores raw screen
 * coordinates in touchX and touchY. showAtTouch then builds the list, sizes the window from the
 * item count and moves the arrow under the touch point. Item taps go through PopupListAdapter to
 * the registered ItemClickListener, after which the adapter dismisses the popup. release drops the
 * references the singleton would otherwise keep between screens.
 */
package com.beldador.nothing.view.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.ChatAdapter;
import com.beldador.nothing.util.LogHelper;
import com.taltato.common.util.DisplayUtils;

import java.util.List;

public class ListPopupHelper implements View.OnTouchListener {

    /**
     * Sizes are in dp and converted with DisplayUtils.dpToPx before use; ITEM_WIDTH and
     * DIVIDER_HEIGHT also set the popup width.
     */
    private static final int ITEM_WIDTH = 50, ITEM_HEIGHT = 40;
    private static final int DIVIDER_HEIGHT = 1;
    private static final int DIVIDER_COLOR = Color.DKGRAY;
    private static final int ARROW_WIDTH = 15, ARROW_HEIGHT = 7;
    private static final int ARROW_OFFSET_X = 8;    // 触摸点贴近屏幕边缘时箭头的偏移

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ListPopupHelper instance;
    /**
     * Raw screen coordinates of the last touch seen by onTouch; both are 0 until the first touch.
     */
    float touchX, touchY;
    private PopupWindow popupWindow;
    private PopupListAdapter adapter;
    private Context context;
    PopupListAdapter.ItemClickListener itemClickListener;

    public static ListPopupHelper getInstance() {
        if (instance == null) {
            synchronized (ListPopupHelper.class) {
                if (instance == null) {
                    instance = new ListPopupHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 私有化构造器
     */
    private ListPopupHelper() {
    }

    public PopupListAdapter.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(PopupListAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The singleton outlives individual screens, so this drops the listener, the adapter's
     * anchor view, the popup and the context, which would otherwise stay referenced.
     */
    public void release() {
        itemClickListener = null;
        dismissPopup();
        popupWindow = null;
        context = null;
        if (adapter != null) {
            adapter.clearAnchorView();
            adapter = null;
        }
    }

    /**
     * 显示列表弹窗，以 anchorView 为锚点
     */
    public void showListPopup(final Context context, final View anchorView, int anchorPosition, List itemList, float touchX, float touchY) {
        // The context is kept for dismissPopup's finishing check; a finishing Activity gets no
        // popup.
        this.context = context;
        if (this.context instanceof Activity) {
            if (((Activity) this.context).isFinishing()) {
                return;
            }
        }

        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.popup_list,
                null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_popup);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is made for each show and takes the listener as it is now, so a later
        // setItemClickListener does not reach a popup already open.
        adapter = new PopupListAdapter(this, itemList);
        adapter.setAnchorView(anchorView);
        adapter.setAnchorPosition(anchorPosition);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // Width is n items plus n-1 dividers: for example, 3 items give 3*50 + 2*1 = 152 dp.
        int width = (recyclerView.getAdapter().getItemCount()) * DisplayUtils.dpToPx(ITEM_WIDTH)
                + (recyclerView.getAdapter().getItemCount() - 1) * DisplayUtils.dpToPx(DIVIDER_HEIGHT);
        // 列表高度加上箭头高度
        int height = DisplayUtils.dpToPx(ITEM_HEIGHT + ARROW_HEIGHT);

        ImageView arrowImageView = new ImageView(this.context);
        arrowImageView.setImageResource(R.drawable.popup_arrow);

        // Distance from the touch point to the right screen edge.
        float right = DisplayUtils.getScreenWidth(this.context) - touchX;
        // The arrow's x is measured from the popup's left edge. Near the left edge the window is
        // taken to start at x = 0, so the arrow's centre goes at touchX. A touch within half an
        // arrow of the edge puts the arrow at a fixed ARROW_OFFSET_X instead.
        if (touchX < width / 2) {
            if (touchX < DisplayUtils.dpToPx(ARROW_WIDTH / 2f)) {
                arrowImageView.setTranslationX(DisplayUtils.dpToPx(ARROW_OFFSET_X));
            } else {
                arrowImageView.setTranslationX(touchX - DisplayUtils.dpToPx(ARROW_WIDTH / 2f));
            }
        } else if (right < width / 2) {
            if (right < DisplayUtils.dpToPx(ARROW_WIDTH / 2f)) {
                arrowImageView.setTranslationX(width - right - DisplayUtils.dpToPx(ARROW_WIDTH / 2f) - DisplayUtils.dpToPx(ARROW_OFFSET_X));
            } else {
                arrowImageView.setTranslationX(width - right - DisplayUtils.dpToPx(ARROW_WIDTH / 2f));
            }
        } else {
            // Otherwise the popup is centred on the touch point, so the arrow sits at its middle.
            arrowImageView.setTranslationX(width / 2 - DisplayUtils.dpToPx(ARROW_WIDTH / 2f));
        }
        // The arrow is added after the list at a fixed 15 by 7 dp; its height is the ARROW_HEIGHT
        // already counted in height.
        rootView.addView(arrowImageView, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(ARROW_WIDTH), DisplayUtils.dpToPx(ARROW_HEIGHT)));

        // Focusable, so the window takes key events and the back key closes it.
        popupWindow = new PopupWindow(rootView, width, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Offsets are from the screen centre. The window's centre goes at touchX horizontally and
        // half its height above touchY, so its bottom edge meets the touch point.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER,
                (int) touchX - DisplayUtils.getScreenWidth(this.context) / 2,
                (int) touchY - DisplayUtils.getScreenHeight(this.context) / 2 - height / 2);
    }

    public void dismissPopup() {
        // While the stored Activity is finishing, the call returns early and nothing is dismissed.
        if (this.context instanceof Activity) {
            if (((Activity) this.context).isFinishing()) {
                return;
            }
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Registers this helper as the holder's touch listener, so touches there update touchX and
     * touchY. Any exception from setActionListener, including one caused by a null adapter, is
     * ignored.
     */
    public void bindToHost(Context context, View holder, ChatAdapter adapter, PopupListAdapter.ItemClickListener
            itemClickListener) {
        if (holder == null) {
            return;
        }

        // 添加弹窗，以及有关事件接口
        holder.setOnTouchListener(this);
        // Registers this helper with the chat adapter; any exception there is swallowed so the
        // item click listener is still set.
        try {
            adapter.setActionListener(this);
        } catch (Exception e) {
        }
        this.setItemClickListener(itemClickListener);
    }

    /**
     * 按照最近一次触摸位置显示弹窗
     */
    public void showAtTouch(Context context, View anchorView, int anchorPosition, List<String> strings) {
        showListPopup(context, anchorView, anchorPosition, strings, touchX, touchY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getRawX and getRawY are screen coordinates, matching the screen-centre offsets used in
        // showListPopup.
        touchX = event.getRawX();
        touchY = event.getRawY();
        LogHelper.logLong("onTouch", touchX + "," + touchY);
        // Returning false leaves the event unconsumed, so the holder's own click and long-press
        // handling still runs.
        return false;
    }

}
