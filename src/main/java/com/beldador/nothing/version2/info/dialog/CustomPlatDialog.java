/*
 * Shows a dialog for a custom platform entry with a platform name, a nickname and a profile link,
 * prefilled from a CustomPlatBean when one is given. show() wires a question icon, which is
 * forwarded to the callback without closing, a bind button that validates the three fields, and a
 * close button. The created AlertDialog is kept in a field for the handlers to dismiss. Valid
 * input reaches onConfirm only if a listener is set.
 */
package com.beldador.nothing.version2.info.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.module.bean.CustomPlatBean;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class CustomPlatDialog {

    private Context context;
    /**
     * Null means the three fields start empty.
     */
    private CustomPlatBean platBean;
    private CustomPlatCallback listener;
    private AlertDialog dialog;

    public CustomPlatDialog(Context context, CustomPlatBean bean){
        this.context = context;
        this.platBean = bean;
    }

    public interface CustomPlatCallback{
        void onQuestionClick();

        /**
         * Arguments arrive in the order platform name, nickname, link.
         */
        void onConfirm(String platformName, String nickName, String linkUrl);
    }

    public void setListener(CustomPlatCallback listener) {
        this.listener = listener;
    }

    public void show() {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_custom_plat_info, null);
        Builder builder = new Builder(context);
        ImageView question = (ImageView) parent.findViewById(R.id.dialog_plat_question);
        EditText nickName = (EditText) parent.findViewById(R.id.dialog_plat_info_brand_name);
        EditText linkUrl = (EditText) parent.findViewById(R.id.dialog_plat_info_price);
        EditText platformName = (EditText) parent.findViewById(R.id.dialog_plat_info_plat_name);
        TextView bindButton = (TextView) parent.findViewById(R.id.dialog_plat_info_bind);
        ImageView closeButton = (ImageView) parent.findViewById(R.id.dialog_plat_info_close);

        if(platBean != null){
            nickName.setText(platBean.getNickName());
            linkUrl.setText(platBean.getLinkUrl());
            platformName.setText(platBean.getPlatformName());
        }

        // The question icon leaves the dialog open, so the listener can show help on top of it.
        question.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onQuestionClick();
                }
            }
        });
        bindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nickName.getText().toString();
                String link = linkUrl.getText().toString();
                String plat = platformName.getText().toString();
                // Checks run in this order: platform name present, nickname present, link present,
                // then link passes StringUtils.isUrl. The first failure shows its toast and keeps
                // the dialog open.
                if(StringUtils.isEmpty(plat)) {
                    ToastUtils.showMessage("请输入平台名称");
                }else if(StringUtils.isEmpty(nick)) {
                    ToastUtils.showMessage("请输入昵称");
                }else if(StringUtils.isEmpty(link)){
                    ToastUtils.showMessage("请输入个人主页链接");
                }else if(!StringUtils.isUrl(link)){
                    ToastUtils.showMessage("个人主页链接格式不正确, 请重新输入");
                } else {
                    // Without a listener, valid input leaves the dialog open and is not reported.
                    if(listener != null){
                        dialog.dismiss();
                        listener.onConfirm(plat, nick, link);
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
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
