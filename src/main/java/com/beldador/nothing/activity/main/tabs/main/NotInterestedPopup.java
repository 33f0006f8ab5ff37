/*
 * Handles the close button of a topic row. It shows a bottom popup with a single "不感兴趣并隐藏" action
 * and dims the activity window while the popup is open. Confirming fades the row with the
 * adapter's shared fadeAnimation. After 1000 ms it sends a not-interested request for the topic
 * and removes the item from the adapter's list. Every way of closing the popup restores the window
 * alpha to 1.0.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.NotInterstedRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.AllCollocation;

class NotInterestedPopup implements View.OnClickListener {
    final CollocationAdapter adapter;
    final CollocationAdapter.ThemeViewHolder holder;
    /**
     * The row position captured when the row was bound. The item is looked up at this position
     * only when the user confirms.
     */
    final int position;

    /**
     * A new window and view are built on every click and kept here so the button listeners can
     * dismiss them.
     */
    PopupWindow popupWindow;
    View popupView;

    NotInterestedPopup(CollocationAdapter adapter, CollocationAdapter.ThemeViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        showPopup();
    }

    protected void showPopup() {
        // 初始化窗口信息
        LayoutInflater inflater = LayoutInflater.from(adapter.activity);
        popupView = inflater.inflate(R.layout.popupwindow_click_login,null);
        // Created focusable, full width and wrap-content height, anchored below.
        popupWindow = new PopupWindow(popupView , ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        if(popupWindow.isShowing())
            return;

        Button editButton = (Button)popupView.findViewById(R.id.popupwindown_click_login_edit_info);
        // The shared layout is reused: the first button becomes the "hide" action and the exit
        // button is hidden.
        editButton.setText("不感兴趣并隐藏");
        Button cancelExitButton = (Button)popupView.findViewById(R.id.popupwindown_click_login_exit);
        cancelExitButton.setVisibility(View.GONE);
        Button cancelButton = (Button)popupView.findViewById(R.id.popupwindown_click_login_cancel);

        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        // A non-null background lets the popup close on an outside touch or the back key on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAtLocation(holder.themeLayout, Gravity.BOTTOM, 0, 0);

        // 当弹出Popupwindow时，背景变半透明
        WindowManager.LayoutParams params = adapter.activity
                .getWindow().getAttributes();
        // Dims the whole activity to 40% while the popup is open. Each close path resets alpha to
        // 1.0.
        params.alpha = 0.4f;
        adapter.activity.getWindow().setAttributes(params);

        editButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The row fades over 1000 ms, and the removal below is delayed by the same 1000
                // ms.
                holder.themeLayout.startAnimation(adapter.fadeAnimation);
                // The item is captured before the delay and later removed by reference. Even if
                // the list shifts in the meantime, the topic that was confirmed is the one
                // removed.
                final AllCollocation item = adapter.collocations.get(position);
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        NotInterstedRequestDTO notInterstedRequestDTO = new NotInterstedRequestDTO();
                        notInterstedRequestDTO.setBusinessId(item.getSubject().getId());
                        // Type 1 marks the business id as a topic. The response is ignored, and
                        // the item is removed whether the request succeeds or not.
                        notInterstedRequestDTO.setType(1);
                        HttpUtils.postEntitySimple(adapter.activity, ServerConfig.notInterestedUrl, HttpUtils.toJsonEntity(notInterstedRequestDTO), new HttpUtils.SuccessCallback() {
                            @Override
                            public void onSuccess(String resultcode, String msg, String data) {

                            }
                        });
                        adapter.collocations.remove(item);
                        adapter.notifyDataSetChanged();
                    }
                };
                // The Handler is created on the click's thread, the main thread, so the list
                // change and notifyDataSetChanged run there.
                handler.postDelayed(runnable, 1000);
                // 当 Popupwindow窗口消失时，对应Activity的透明度还原正常
                WindowManager.LayoutParams params = adapter.activity
                        .getWindow().getAttributes();
                params.alpha = 1.0f;
                adapter.activity.getWindow().setAttributes(params);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = adapter.activity
                        .getWindow().getAttributes();
                params.alpha = 1.0f;
                adapter.activity.getWindow().setAttributes(params);
            }
        });

        // Restores full window alpha however the popup closes, including outside taps and the back
        // key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = adapter.activity
                        .getWindow().getAttributes();
                params.alpha = 1.0f;
                adapter.activity.getWindow().setAttributes(params);
            }
        });
    }
}
