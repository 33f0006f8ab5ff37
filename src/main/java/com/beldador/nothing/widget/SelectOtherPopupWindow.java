/*
 * Bottom sheet for another user's shared item. The constructor inflates the layout, shows the
 * sheet at the bottom of the activity, dims the activity window to 40% alpha and wires the share,
 * report, download and copy buttons. Each action calls closePopupWindow to restore full alpha and
 * then dismisses. The dismiss listener repeats that restore, so closing with the back key or an
 * outside touch also undims the screen. Share buttons hand the caller's ShareBean to ShareUtil,
 * while report, download and copy go through onClick, which switches on the clicked view id.
 */
package com.beldador.nothing.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.beldador.nothing.activity.setting.ReportActivity;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.BitmapUtil.OnSaveListener;
import com.beldador.nothing.util.ShareUtil;

import java.io.File;

/**
 * 别人的share底部弹出框
 */
@SuppressLint("ViewConstructor") public class SelectOtherPopupWindow extends PopupWindow implements OnClickListener {
    View view;
    Activity context;
    /**
     * Sent to the report screen as the "reportId" extra.
     */
    String id;
    TextView tvCancel;
    /**
     * Put on the clipboard by the copy button.
     */
    String url;
    ImageView ivReport, ivDown, ivCopy;
    /**
     * Written to external storage as a JPEG by the download button.
     */
    Bitmap bitmap;
    ShareUtil shareUtil;

    /**
     * The sheet is shown during construction, so callers only create it. The context must be an
     * Activity because its window attributes are changed for dimming and it starts the report
     * screen.
     */
    public SelectOtherPopupWindow(Activity context, String id, String URL, ShareBean shareBean, Bitmap bitmap) {
        this.context = context;
        this.id = id;
        this.url = URL;
        this.bitmap = bitmap;
        shareUtil = new ShareUtil();
        view = LayoutInflater.from(context).inflate(R.layout.item_others_popupwindow, null);
        ivDown = (ImageView) view.findViewById(R.id.item_others_popupwindow_download);
        ivReport = (ImageView) view.findViewById(R.id.item_others_popupwindow_report);
        ivCopy = (ImageView) view.findViewById(R.id.item_others_popupwindow_copy);
        ImageView ivWeibo = (ImageView) view.findViewById(R.id.item_others_popupwindow_microblog);
        ImageView ivWeiXin = (ImageView) view.findViewById(R.id.item_others_popupwindow_weixin);
        ImageView ivWXCircle = (ImageView) view.findViewById(R.id.item_others_popupwindow_micromsg);
        ImageView ivQQZone = (ImageView) view.findViewById(R.id.item_others_popupwindow_qqzone);

        this.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        setAnimationStyle(R.style.MyPopupFromBelowToTop);
        setBackgroundDrawable(new BitmapDrawable());

        showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Dims the host activity to 40% opacity while the sheet is open; closePopupWindow sets it
        // back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
        tvCancel = (TextView) view.findViewById(R.id.item_others_popupwindow_cancel);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                closePopupWindow();
                dismiss();
            }
        });
        // Runs on every dismissal, including the back key and outside touches, so the activity is
        // undimmed whichever path closes the sheet.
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
                // Writes the share text into the caller's ShareBean before sharing, so the bean
                // keeps that text afterwards; the other share targets pass the bean unchanged.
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

        ivReport.setOnClickListener(this);
        ivDown.setOnClickListener(this);
        ivCopy.setOnClickListener(this);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 0xb0000000 is black at alpha 0xb0 = 176/255, about 69% opaque, and replaces the
        // background set earlier.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Treats a release above the top edge of the inner layout as a tap outside the sheet. With
        // the sheet top at 300 px, releasing at y = 120 dismisses and y = 450 does nothing.
        // Returning true consumes every touch on the root view.
        view.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.item_others_popupwindow_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Handles the three buttons registered with this listener; any other id falls to default and
     * does nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_others_popupwindow_download:
                // The file name ends in the current millisecond clock modulo 1000000, with no zero
                // padding: 1234567890123 % 1000000 = 890123 gives main_890123.jpg, and
                // 1234567000042 gives main_42.jpg.
                BitmapUtil.saveJpeg(
                        context,
                        bitmap,
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator
                                + "nothing/"
                                + "images/"
                                + "main_"
                                + System.currentTimeMillis() % 1000000 + ".jpg",
                        new OnSaveListener() {
                            // Shows a success toast once BitmapUtil reports the save; the dismiss
                            // here repeats the one done right after saveJpeg is called.
                            @Override public void onSave() {
                                Toast.makeText(context, "保存图片成功", Toast.LENGTH_LONG).show();
                                dismiss();
                            }
                        },
                        true
                );
                closePopupWindow();
                dismiss();
                break;
            case R.id.item_others_popupwindow_copy:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
                Toast.makeText(context, "复制链接成功 ", Toast.LENGTH_SHORT).show();
                closePopupWindow();
                dismiss();
                break;
            case R.id.item_others_popupwindow_report:
                // Opens the report screen for this item's id; overridePendingTransition must
                // follow startActivity directly for the slide-from-top animation to apply.
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("reportId", id);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
                closePopupWindow();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Restores full opacity of the activity window, undoing the 0.4 dimming from the constructor;
     * calling it again has no further effect.
     */
    private void closePopupWindow() {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
    }
}
