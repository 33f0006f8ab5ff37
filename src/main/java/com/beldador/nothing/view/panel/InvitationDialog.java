/*
 * Shows a full-width dialog where the user types an invitation code and either submits it to the
 * server or chooses to apply instead. The constructor builds and shows the dialog at once, and a
 * timer then focuses the input and opens the keyboard. The listener is read only when a button is
 * tapped or the server answers, so it can be set after construction. A submitted code is posted to
 * ServerConfig.userUpgradeUrl; status "1" closes the dialog and calls onInviteSuccess, and any
 * other status shows the server's message.
 */
package com.beldador.nothing.view.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.InvitationRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class InvitationDialog implements View.OnClickListener {

    private Context context;
    private EditText codeInput;
    private Button commitButton;
    private TextView applyButton;
    private AlertDialog dialog;
    private InvitationListener listener;

    /**
     * 认证回调
     */
    public interface InvitationListener {
        /**
         * 邀请码验证成功
         */
        void onInviteSuccess();

        /**
         * 申请认证
         */
        void onApplyClick();
    }

    public InvitationDialog(Activity context) {
        this.context = context;
        // The dialog is shown before it is configured: AlertDialog installs its own content when
        // first shown, so the custom layout and width set below must come after show().
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_invitation);
        codeInput = (EditText) window.findViewById(R.id.et_invitation);
        commitButton = (Button) window.findViewById(R.id.dialog_commit_btn);
        applyButton = (TextView) window.findViewById(R.id.applyBtn);
        // AlertDialog sets this flag when its own content has no text field; clearing it lets the
        // EditText bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        commitButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // Focus and the keyboard are requested 300 ms after construction. The TimerTask runs on
        // the Timer's own thread, so it hands the work to the UI thread.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                codeInput.post(InvitationDialog.this::focusInput);
            }
        },
            300);
    }

    public void setListener(InvitationListener listener) {
        this.listener = listener;
    }

    /**
     * 输入框获取焦点
     */
    public void focusInput() {
        // codeInput is assigned in the constructor, so it is null only if the layout has no
        // et_invitation view.
        if (codeInput != null) {
            codeInput.setFocusable(true);
            codeInput.setFocusableInTouchMode(true);
            codeInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) codeInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(codeInput, 0);
        }
    }

    /**
     * 关闭窗口
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.applyBtn) {
            // The dialog is closed before onApplyClick runs, so the listener acts with the dialog
            // already gone.
            dismissDialog();
            if (listener != null) {
                listener.onApplyClick();
            }
        } else if (id == R.id.dialog_commit_btn) {
            // An empty code shows a toast and sends nothing; the dialog stays open.
            if (StringUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtils.showMessage("邀请码不能为空!");
            } else {
                submitInviteCode(codeInput.getText().toString());
            }
        }

    }

    /**
     * 提交邀请码
     *
     * @param code 邀请码
     */
    private void submitInviteCode(String code) {
        InvitationRequestDTO requestDTO = new InvitationRequestDTO();
        requestDTO.setInviteCode(code);
        // The code is wrapped in an InvitationRequestDTO and posted as a JSON entity.
        HttpUtils.postEntitySimple(context, ServerConfig.userUpgradeUrl,
            HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String status, String info, String data) {
                    // Only status "1" counts as success; otherwise the dialog stays open and the
                    // server's info text is shown so the user can try another code.
                    if(status.equals("1")){
                        dismissDialog();
                        if (listener != null) {
                            listener.onInviteSuccess();
                        }
                    }else{
                        ToastUtils.showMessage(info);
                    }
                }
            });
    }
}
