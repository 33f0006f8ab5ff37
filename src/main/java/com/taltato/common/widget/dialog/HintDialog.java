/*
 * newInstance puts the bean in the arguments, so it comes back when the system recreates the
 * fragment; the listener lives only in a field and is found again in onAttach. onCreateDialog
 * reads the bean back, builds a vertical layout of text views in code and wraps it in an
 * AlertDialog, adding each button only when its text is set. show(activity) adds the dialog to the
 * activity's support fragment manager under a fixed tag.
 */
package com.taltato.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltato.common.module.bean.HintTextBean;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;

/**
 * A dialog with a title, a hint text and two buttons, all taken from a HintTextBean. The sure
 * button calls the listener; both buttons close the dialog. A text left empty in the bean leaves
 * its title, text or button out.
 */
public class HintDialog extends DialogFragment {

    /**
     * newInstance and onCreateDialog must use this same key for the bean.
     */
    private static final String KEY_HINT = "hint_text";

    /**
     * Told when the sure button is tapped.
     */
    public interface OnSureClickListener {
        void onSureClick();
    }

    /**
     * Not saved with the fragment: set it after newInstance, or let onAttach find it.
     */
    private OnSureClickListener onSureClickListener;

    public static HintDialog newInstance(HintTextBean bean) {
        HintDialog dialog = new HintDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_HINT, bean);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated dialog has no listener set; use the host if it implements the interface.
        if (onSureClickListener == null) {
            // When both the parent fragment and the activity implement the listener, the parent
            // fragment wins.
            if (getParentFragment() instanceof OnSureClickListener) {
                onSureClickListener = (OnSureClickListener) getParentFragment();
            } else if (context instanceof OnSureClickListener) {
                onSureClickListener = (OnSureClickListener) context;
            }
        }
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "HintDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, or no bean in them, a new HintTextBean is used, so the dialog still
        // opens.
        HintTextBean bean = getArguments() == null ? null : (HintTextBean) getArguments().getSerializable(KEY_HINT);
        if (bean == null) {
            bean = new HintTextBean();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(20);
        // The top and sides get 20 dp, the bottom only 8 dp, where the buttons follow.
        content.setPadding(padding, padding, padding, DisplayUtils.dpToPx(8));
        if (!StringUtils.isEmpty(bean.getTitle())) {
            TextView title = new TextView(getActivity());
            title.setText(bean.getTitle());
            title.setTextSize(17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            content.addView(title);
        }
        if (!StringUtils.isEmpty(bean.getContent())) {
            TextView text = new TextView(getActivity());
            text.setText(bean.getContent());
            text.setTextSize(14);
            text.setTextColor(Color.DKGRAY);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, DisplayUtils.dpToPx(12), 0, 0);
            content.addView(text);
        }
        builder.setView(content);
        if (!StringUtils.isEmpty(bean.getCancelText())) {
            // Even with a null listener the button closes the dialog, as AlertDialog buttons do.
            builder.setNegativeButton(bean.getCancelText(), null);
        }
        if (!StringUtils.isEmpty(bean.getSureText())) {
            // The lambda reads the field when tapped, so a listener set after the dialog is built
            // is still called.
            builder.setPositiveButton(bean.getSureText(), (dialog, which) -> {
                if (onSureClickListener != null) {
                    onSureClickListener.onSureClick();
                }
            });
        }
        return builder.create();
    }
}
