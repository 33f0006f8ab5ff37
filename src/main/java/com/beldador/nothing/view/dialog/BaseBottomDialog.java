/*
 * Turns the base full-width dialog into a cancelable sheet anchored to the screen bottom, with its
 * own style and window animation; each override calls its superclass first so its settings replace
 * the base ones.
 */
package com.beldador.nothing.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;

import com.beldador.nothing.R;

public class BaseBottomDialog extends BaseDialog {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_anim);
        // Runs after the superclass chain, so back-key and outside-tap dismissal are enabled on
        // the dialog itself.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Bottom_Dialog);
    }
}
