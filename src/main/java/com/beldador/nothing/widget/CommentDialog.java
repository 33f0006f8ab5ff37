/*
 * Shows a comment entry box in an AlertDialog whose views are inflated and wired on the first
 * show. Submit hands the typed text to the submit listener after closing the dialog, cancel only
 * closes it, and a text watcher keeps a character counter against a limit of 140. Because the
 * dialog and its EditText are kept, text typed earlier is still there on the next show.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class CommentDialog {

    public static final int COMMENT_REQUEST_CODE = 913;


    private Activity activity;

    private View contentView;

    private RelativeLayout cancelButton;
    private EditText commentEditText;
    private TextView tipsText;
    private Button submitButton;

    /**
     * While this is null, submit clicks never close the dialog.
     */
    private OnCommentSubmitListener submitListener;
    private AlertDialog dialog;

    public CommentDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置提交监听
     */
    public void setSubmitListener(OnCommentSubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * Called only from show before the dialog is built, so the listeners are attached once.
     */
    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_short_video_comment, null);
        cancelButton = (RelativeLayout) contentView.findViewById(R.id.dialog_discuss_cancel_btn);
        commentEditText = (EditText) contentView.findViewById(R.id.dialog_comment_content);
        tipsText = (TextView) contentView.findViewById(R.id.dialog_comment_tips);
        submitButton = (Button) contentView.findViewById(R.id.dialog_comment_submit);

        cancelButton.setOnClickListener(cancelClickListener);
        submitButton.setOnClickListener(submitClickListener);
        commentEditText.addTextChangedListener(commentTextWatcher);
    }

    /**
     * The builder gets contentView through setView and is built only once; later calls just show
     * the same dialog again.
     */
    public void show() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            initViews();
            builder.setView(contentView);
            dialog = builder.create();
        }

        dialog.show();

    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Empty input shows a toast and leaves the dialog open.
            if (StringUtils.isEmpty(commentEditText.getText().toString())) {
                ToastUtils.showMessage("评论不能为空!");
                return;
            }
            if (submitListener != null) {
                // The dialog closes before onSubmit runs, while the EditText keeps the submitted
                // text.
                dialog.dismiss();
                submitListener.onSubmit(commentEditText.getText().toString());
            }

        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dialog is non-null here because these views exist only after show has built it.
            dialog.dismiss();
        }
    };


    public interface OnCommentSubmitListener {
        void onSubmit(String content);
    }

    private TextWatcher commentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int currentLength  = s.length();
            // From 140 characters on the counter is not updated and keeps its last value; e.g.
            // typing the 140th character leaves "139/140".
            if(currentLength>=140){
                return;
            }
            tipsText.setText(currentLength+"/140");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
