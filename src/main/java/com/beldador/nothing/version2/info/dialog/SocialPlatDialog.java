/*
 * Shows a binding dialog for one social platform, titled with the platform name from the
 * SocialInfoBean and prefilled with its nickname and link. The link field's right-hand drawable
 * acts as a help button: a touch listener measures where a finger lifts and calls onHelp for taps
 * on the icon. The question icon also calls onHelp. Bind validates the nickname and link before
 * onConfirm. Unbind is refused with a toast when the bean is not bound. show() stores the
 * AlertDialog so the handlers and dismiss() can close it.
 */
package com.beldador.nothing.version2.info.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class SocialPlatDialog {

    private AlertDialog dialog;
    private SocialInfoBean info;
    private Context context;
    private SocialPlatCallback listener;

    public interface SocialPlatCallback{
        void onUnbind();

        void onConfirm(String nickName, String linkUrl);

        void onHelp();
    }

    /**
     * The bean must be non-null and carry platform info, because show() reads both without checks.
     */
    public SocialPlatDialog(Context context, @NonNull SocialInfoBean bean){
        this.context = context;
        this.info = bean;
    }

    public void setListener(SocialPlatCallback listener) {
        this.listener = listener;
    }

    public void show() {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_plat_info, null);
        Builder builder = new Builder(context);
        TextView title = (TextView) parent.findViewById(R.id.dialog_plat_info_title);
        ImageView question = (ImageView) parent.findViewById(R.id.dialog_plat_question);
        EditText nickName = (EditText) parent.findViewById(R.id.dialog_plat_info_brand_name);
        EditText linkUrl = (EditText) parent.findViewById(R.id.dialog_plat_info_price);
        TextView bindButton = (TextView) parent.findViewById(R.id.dialog_plat_info_bind);
        TextView unbindButton = (TextView) parent.findViewById(R.id.dialog_plat_info_unbind);
        ImageView closeButton = (ImageView) parent.findViewById(R.id.dialog_plat_info_close);

        linkUrl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compound drawables come in the order left, top, right, bottom, so index 2 is the
                // right-hand icon.
                Drawable drawable = linkUrl.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A lift counts as an icon tap when x lies past width minus right padding minus
                // icon width. For example, width 600, padding 20 and icon 48 make any x above 532
                // a tap on the icon.
                if (event.getX() > linkUrl.getWidth()
                        - linkUrl.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // Turning off focusability keeps an icon tap from focusing the field. A tap
                    // elsewhere restores focusability so the text can be edited.
                    linkUrl.setFocusableInTouchMode(false);
                    linkUrl.setFocusable(false);
                    if(listener != null){
                        listener.onHelp();
                    }
                }else{
                    linkUrl.setFocusableInTouchMode(true);
                    linkUrl.setFocusable(true);
                }
                // Returning false lets the EditText handle the event as well.
                return false;
            }
        });

        title.setText(info.getPlatformInfo().getPlatformName());
        nickName.setText(info.getNickName());
        linkUrl.setText(info.getLinkUrl());
        question.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onHelp();
                }
            }
        });
        // Checks run in this order: nickname present, link present, then link passes
        // StringUtils.isUrl. The first failure shows its toast and keeps the dialog open.
        bindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nickName.getText().toString();
                String link = linkUrl.getText().toString();
                if(StringUtils.isEmpty(nick)) {
                    ToastUtils.showMessage("请输入昵称");
                }else if(StringUtils.isEmpty(link)){
                    ToastUtils.showMessage("请输入个人主页链接");
                }else if(!StringUtils.isUrl(link)){
                    ToastUtils.showMessage("个人主页链接格式不正确, 请重新输入");
                } else {
                    // Without a listener, valid input neither closes the dialog nor is reported.
                    if(listener != null){
                        dialog.dismiss();
                        listener.onConfirm(nick, link);
                    }
                }
            }
        });
        unbindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful unbind leaves the dialog open; the caller can close it with
                // dismiss().
                if(!info.isBind()){
                    ToastUtils.showMessage("还未绑定该平台, 无法解绑");
                }else{
                    if(listener != null){
                        listener.onUnbind();
                    }
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(parent);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Does nothing if show() has not yet created the dialog.
     */
    public void dismiss() {
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
