/*
 * Shows a comment dialog with an avatar loaded from a URL, a text box with a character counter and
 * a submit button. The AlertDialog is built on the first show call and reused after that.
 * Submitting non-empty text hands it to a CommentListener. The dialog stays open after a submit
 * until the caller calls dismiss.
 */
package com.beldador.nothing.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDialog {

    private Context context;
    private AlertDialog dialog;
    private CommentListener listener;

    public CommentDialog(Context context) {
        this.context = context;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * The url is only used while the dialog is first being built, so later calls show the same
     * avatar whatever url they pass.
     */
    public void show(String url) {
        if (null == dialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
            CircleImageView headerView = (CircleImageView) view.findViewById(R.id.dialog_comment_header);

            GlideLoader.getInstance().loadBitmapImage(context, url, headerView);


            final TextView tips = (TextView) view.findViewById(R.id.dialog_comment_tips);
            final EditText editText = (EditText) view.findViewById(R.id.dialog_comment_content);
            Button button = (Button) view.findViewById(R.id.dialog_comment_submit);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input shows a toast and returns, so the listener never receives an
                    // empty comment.
                    if (StringUtils.isEmpty(editText.getText().toString())) {
                        ToastUtils.showMessage("评论不能为空!");
                        return;
                    }
                    // The listener is read at click time, so setListener may be called before or
                    // after show.
                    if (listener != null) {
                        listener.onCommentSubmit(editText.getText().toString());
                    }
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //达到140字时不再更新字数提示
                    int curInputNum = s.length();
                    // The counter freezes once the text reaches 140 characters, so going from 139
                    // to 140 leaves "139/140" on screen. Input itself is not capped here, and
                    // deleting back below 140 updates the counter again.
                    if (curInputNum >= 140) {
                        return;
                    }
                    tips.setText(curInputNum + "/" + 140);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            builder.setView(view);
            dialog = builder.create();
        }

        dialog.show();
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public interface CommentListener {
        void onCommentSubmit(String comment);
    }
}
