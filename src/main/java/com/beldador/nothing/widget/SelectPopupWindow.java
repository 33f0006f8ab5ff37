/*
 * Bottom sheet for the user's own shared item. Like the sheet for other users' items, it dims the
 * activity and offers the same share targets, download and copy, but it offers delete in place of
 * report. Delete posts a DelCollocationRequestDTO carrying the item id through HttpUtils. When the
 * reply state is "1", the sheet dismisses and tells the caller through Callback. Alpha is restored
 * by closePopupWindow on each action, and again by the dismiss listener.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.DelCollocationRequestDTO;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.BitmapUtil.OnSaveListener;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ShareUtil;

import java.io.File;

/**
 * 自己的share底部弹出框
 */
public class SelectPopupWindow extends PopupWindow implements OnClickListener {

    View view;
    TextView tvCancel;
    /**
     * Told after a successful delete. If it is null, a successful reply shows the toast but does
     * not dismiss the sheet.
     */
    Callback callback;
    Activity context;
    /**
     * Sent as the dynamic id in the delete request.
     */
    String id;
    Bitmap bitmap;
    String url;
    ImageView ivDel, ivDown, ivCopy;
    ShareUtil shareUtil;

    /**
     * Shows the sheet during construction, before the content view, size and focus are set further
     * down.
     */
    public SelectPopupWindow(Activity context, String ID, String URL, Bitmap bitmap, ShareBean shareBean, Callback callback) {
        this.context = context;
        this.id = ID;
        this.bitmap = bitmap;
        this.url = URL;
        this.callback = callback;
        shareUtil = new ShareUtil();
        view = LayoutInflater.from(context).inflate(R.layout.item_self_popupwindow, null);
        ivDel = (ImageView) view.findViewById(R.id.item_self_popupwindow_delete);
        ivDown = (ImageView) view.findViewById(R.id.item_self_popupwindow_download);
        ivCopy = (ImageView) view.findViewById(R.id.item_self_popupwindow_copy);
        ImageView ivWeibo = (ImageView) view.findViewById(R.id.item_self_popupwindow_microblog);
        ImageView ivWeiXin = (ImageView) view.findViewById(R.id.item_self_popupwindow_weixin);
        ImageView ivWXCircle = (ImageView) view.findViewById(R.id.item_self_popupwindow_micromsg);
        ImageView ivQQZone = (ImageView) view.findViewById(R.id.item_self_popupwindow_qqzone);

        this.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        setAnimationStyle(R.style.MyPopupFromBelowToTop);
        setBackgroundDrawable(new BitmapDrawable());

        showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Dims the host activity to 40% opacity; every close path goes through closePopupWindow to
        // set it back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
        tvCancel = (TextView) view.findViewById(R.id.item_self_popupwindow_cancel);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                closePopupWindow();
                dismiss();
            }
        });
        // Fires for every dismissal, including the back key and outside touches, so the window
        // alpha is always restored when the sheet closes.
        setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss() {
                closePopupWindow();
                dismiss();
            }
        });

        ivWeibo.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                closePopupWindow();
                dismiss();
                // Stores the share text in the caller's ShareBean, which keeps it after this call;
                // the other share targets use the bean as given.
                shareBean.setContext(
                        "@" + shareBean.getUserName() + " 在Demo分享了搭配@DemoStudio," + shareBean.getUrl());
                shareUtil.sinaShare(context, shareBean);
            }
        });

        ivWeiXin.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                closePopupWindow();
                dismiss();
                shareUtil.wxShare(context, shareBean);
            }
        });

        ivWXCircle.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                closePopupWindow();
                dismiss();
                shareUtil.wxCircleShare(context, shareBean);
            }
        });

        ivQQZone.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                closePopupWindow();
                dismiss();
                shareUtil.qqzoneShare(context, shareBean);
            }
        });

        ivDel.setOnClickListener(this);
        ivDown.setOnClickListener(this);
        ivCopy.setOnClickListener(this);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Semi-transparent black, alpha 0xb0 = 176/255, about 69%; this replaces the earlier
        // BitmapDrawable background.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // A release above the inner layout's top counts as a tap outside the sheet. With the top
        // at 300 px, y = 120 closes it and y = 450 is ignored. All touches are consumed. This
        // handler restores alpha before dismissing, and the dismiss listener restores it again.
        view.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.item_self_popupwindow_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        closePopupWindow();
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Dispatches the delete, download and copy buttons by view id; other ids do nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_self_popupwindow_delete:
                // Only state "1" counts as success. Any other state leaves the sheet open with no
                // message, and code and json are not read here.
                DelCollocationRequestDTO request = new DelCollocationRequestDTO();
                request.setDynamicId(id);
                HttpUtils.postEntitySimple(context, "http://api.demo.example/app/dynamic/delDynamic.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
                    @Override public void onSuccess(String state, String code, String json) {
                        if (state.equals("1")) {
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                dismiss();
                                callback.callback();
                            }
                        }
                    }
                });
                // Undims the activity at once, while the sheet itself stays showing until a
                // successful reply dismisses it.
                closePopupWindow();
                break;
            case R.id.item_self_popupwindow_download:
                // The name suffix is the millisecond clock modulo 1000000 without padding (890123
                // gives main_890123.jpg). This branch does not dismiss; the sheet closes from
                // onSave, while alpha is restored straight away.
                BitmapUtil.saveJpeg(context, bitmap, Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "nothing/" + "images/" + "main_" + (System.currentTimeMillis() % 1000000) + ".jpg",
                        new OnSaveListener() {
                            @Override public void onSave() {
                                Toast.makeText(context, "保存图片成功", Toast.LENGTH_LONG).show();
                                dismiss();
                            }
                        }, true);
                closePopupWindow();
                break;
            case R.id.item_self_popupwindow_copy:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
                Toast.makeText(context, "复制链接成功", Toast.LENGTH_SHORT).show();
                closePopupWindow();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the activity window back to full opacity; repeated calls leave it at 1.
     */
    private void closePopupWindow() {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Implemented by the caller; invoked for each successful delete reply, after the sheet has
     * been dismissed.
     */
    public interface Callback {
        public void callback();
    }
}
