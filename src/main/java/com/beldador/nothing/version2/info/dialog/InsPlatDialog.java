/*
 * Shows a dialog for binding an Instagram profile from a single nickname field. A link label
 * always shows the fixed profile prefix followed by the current nickname, kept in step by a
 * TextWatcher. Bind sends the nickname and that composed link to the callback. Unbind is refused
 * with a toast when the bean says the profile is not bound. Tapping the label forwards its text.
 * show() stores the AlertDialog so the handlers and dismiss() can close it.
 */
package com.beldador.nothing.version2.info.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class InsPlatDialog {

    private SocialInfoBean info;
    private Context context;
    private InsPlatCallback listener;
    private AlertDialog dialog;

    private static final String BASE_URL = "https://www.instagram.com/";

    public interface InsPlatCallback{
        void onUnbind();

        void onLinkClick(String url);

        void onConfirm(String nickName, String linkUrl);
    }

    public InsPlatDialog(Context context, @NonNull SocialInfoBean bean){
        this.context = context;
        this.info = bean;
    }

    public void setListener(InsPlatCallback listener) {
        this.listener = listener;
    }

    public void show() {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_ins_plat_info, null);
        Builder builder = new Builder(context);
        final TextView linkName = (TextView) parent.findViewById(R.id.dialog_plat_info_link_name);
        EditText nickName = (EditText) parent.findViewById(R.id.dialog_plat_info_nickname);
        TextView bindButton = (TextView) parent.findViewById(R.id.dialog_plat_info_bind);
        TextView unbindButton = (TextView) parent.findViewById(R.id.dialog_plat_info_unbind);
        ImageView closeButton = (ImageView) parent.findViewById(R.id.dialog_plat_info_close);

        // setFlags replaces the paint's whole flag set, so the label is drawn with the underline
        // flag alone.
        linkName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        if(info != null){
            nickName.setText(info.getNickName());
            // The label is built from the field's text after the prefill, so a null nickname
            // yields just the prefix. It is set by hand here because the watcher below is attached
            // only after the prefill.
            linkName.setText(BASE_URL + nickName.getText().toString());
        }
        linkName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onLinkClick(linkName.getText().toString());
                }
            }
        });
        nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit rewrites the label; typing "ab" makes it the prefix plus "ab".
                linkName.setText(BASE_URL + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nickName.getText().toString();
                // Only the nickname is checked. The link is always the prefix plus a non-empty
                // nickname, so no URL check is applied.
                if(StringUtils.isEmpty(nick)) {
                    ToastUtils.showMessage("请输入主页昵称");
                }else {
                    if(listener != null){
                        dialog.dismiss();
                        // The link sent is the label text built by the watcher, not a separately
                        // entered value.
                        listener.onConfirm(nick, linkName.getText().toString());
                    }
                }
            }
        });
        unbindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding is blocked only when the bean exists and reports not bound. A
                // successful unbind does not close the dialog; the caller can use dismiss().
                if(info != null && !info.isBind()){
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
