/*
 * A reusable centered dialog whose title, tip, content, optional text input, close icon and
 * cancel/confirm buttons are set up by setters before it is first shown. onCreate inflates the
 * layout, stretches the window to screen width, then runs bindViews, refreshViews and
 * bindListeners in that order, since refreshViews and the click wiring need the views found first.
 * Visibility and text are decided once, in refreshViews, from the stored fields. Colors, input
 * type and the text watcher are applied in onWindowFocusChanged, so they also take effect each
 * time the window regains focus. Clicks come back through onClick to the CancelListener and
 * ConfirmListener callbacks.
 */
package com.beldador.nothing.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

/**
 * Every setter only stores a field, and nothing re-runs refreshViews after onCreate. Text,
 * visibility and listener choices must therefore be set before the first show; later calls change
 * nothing on screen.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private CancelListener cancelListener;
    private String tip;
    private String content;
    private ConfirmListener confirmListener;
    private ImageView closeView;

    private TextView titleView;
    private EditText inputView;
    private Button cancelButton;
    private Button confirmButton;


    private View cutLineView;
    private TextView tipView;

    private TextWatcher textWatcher;
    private String title;
    /**
     * A value of -1 means "not set" for the input type and for each color resource id, and the
     * matching step in onWindowFocusChanged is skipped.
     */
    private int inputType = -1;
    private int cancelColor = -1;
    private int confirmColor = -1;
    private int titleColor = -1;
    private int contentColor = -1;
    private TextView contentView;
    private boolean inputShown;
    private String cancelText;
    private boolean closeVisible = true;
    /**
     * The confirm button keeps this default text unless setConfirmButton passes a non-null text.
     */
    private String confirmText = "确定";
    private Context context;

    public CommonDialog(Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_new);
        /**
         * 在dialog中设置自定义样式，主要是通过设置getWindow中layoutparams.
        */
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is set to the full screen width, so the dialog layout decides its own side
        // margins.
        lp.width = DensityUtil.getScreenWidth(context);
        win.setAttributes(lp);
        bindViews();
        refreshViews();
        bindListeners();
    }



    private void bindViews() {
        closeView = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        contentView = (TextView) findViewById(R.id.tv_content);
        inputView = (EditText) findViewById(R.id.et_input);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cutLineView = findViewById(R.id.view_btn_cut_line);
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    /**
     * Each text view is shown only when its string is non-empty and hidden with GONE otherwise, so
     * an unset title, tip or content takes no space.
     */
    private void refreshViews() {
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(tip)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // On API 21 and later the input gets a 5dp elevation shadow. Older versions get a
        // background drawable instead. The soft keyboard is asked to open with the dialog.
        if (inputShown) {
            inputView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputView.setElevation(DensityUtil.dpToPx(context, 5.0F));
            } else {
                inputView.setBackgroundResource(R.drawable.back_corner_cut);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            inputView.setVisibility(View.GONE);
        }

        if (closeVisible) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        // A non-null cancel text shows the cancel button and its divider and always hides the
        // close icon, overriding setCloseVisible(true).
        if (cancelText != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cutLineView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.GONE);
            cutLineView.setVisibility(View.GONE);
        }

        // The confirm button appears only when a ConfirmListener is set, even though the text has
        // a default; a dialog built without one has no confirm button.
        if (confirmText != null && confirmListener != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * This runs on every focus change, not just the first. Views are null before onCreate, hence
     * the null checks.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (titleView != null && hasFocus) {
            titleView.setText(title);
            // Applying the input type clears the field, so any typed text is lost each time the
            // window regains focus while the input is visible.
            if (inputView != null && inputView.getVisibility() == View.VISIBLE && inputType != -1) {
                inputView.setText("");
                inputView.setInputType(inputType);
            }
        }

        if (tipView != null && hasFocus) {
            tipView.setText(tip);
        }

        // Removing before adding keeps exactly one registration of the watcher across repeated
        // focus changes.
        if (textWatcher != null) {
            inputView.removeTextChangedListener(textWatcher);
            inputView.addTextChangedListener(textWatcher);
        }

        // Both button colors and the title and content colors are color resource ids, resolved
        // here against the stored context.
        if (cancelButton != null && cancelColor != -1) {
            cancelButton.setTextColor(context.getResources().getColor(cancelColor));
        }

        if (confirmButton != null && confirmColor != -1) {
            confirmButton.setTextColor(context.getResources().getColor(confirmColor));
        }

        if (titleView != null && titleColor != -1) {
            titleView.setTextColor(ContextCompat.getColor(context, titleColor));
        }

        if (contentView != null && contentColor != -1) {
            contentView.setTextColor(ContextCompat.getColor(context, contentColor));
        }

    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The close icon and cancel button dismiss before any callback runs. Confirm only notifies its
     * listener, so the listener must dismiss the dialog itself if it should close.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else if (v.getId() == R.id.btn_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    /**
     * A null text keeps the earlier cancel text (initially null, which hides the button), while
     * the listener is always replaced, even by null.
     */
    public void setCancelButton(String cancelText, CancelListener cancelListener) {
        if (cancelText != null) {
            this.cancelText = cancelText;
        }
        this.cancelListener = cancelListener;
    }

    /**
     * A null text keeps "确定" or the earlier text. A null listener hides the confirm button at
     * refresh time.
     */
    public void setConfirmButton(String confirmText, ConfirmListener confirmListener) {
        if (confirmText != null) {
            this.confirmText = confirmText;
        }
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public EditText getInputView() {
        return inputView;
    }

    public TextView getTipView() {
        return tipView;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTipText(String tip) {
        this.tip = tip;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setInputShown(Boolean input) {
        this.inputShown = input;
    }

    public void setCloseVisible(boolean visibility) {
        this.closeVisible = visibility;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
