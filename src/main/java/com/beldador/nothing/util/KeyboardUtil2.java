/*
 * Detects the soft keyboard from shifts in a root view's layout bottom, and shows or hides the
 * keyboard for an EditText through InputMethodManager. addKeyboardListener reports a shift of more
 * than a third of the screen height as the keyboard being shown or hidden.
 */
package com.beldador.nothing.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taltato.common.util.DensityUtil;

public class KeyboardUtil2 {
    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    /**
     * The threshold is computed once at registration. On a 1920-pixel screen it is 640, so a
     * bottom moving from 1920 to 1100 (820 up) reports shown. Each call adds another listener, and
     * none is removed here.
     */
    public static void addKeyboardListener(final View rootView, final KeyboardListener keyboardListener) {
        final Context context = rootView.getContext();
        int screenHeight = DensityUtil.getScreenHeight(context);
        int threshold = screenHeight / 3;

        final int notifyHeight = threshold;

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // The zero checks skip layouts with no previous bottom, such as the first layout pass.
            // Shifts of 640 pixels or less on that screen report nothing.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 布局底部上移超过阈值视为键盘弹出，下移超过阈值视为键盘收起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > notifyHeight) {
                    keyboardListener.onKeyboardShown();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > notifyHeight) {
                    keyboardListener.onKeyboardHidden();
                }
            }
        });
    }

    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // 保证 EditText 可以获得输入焦点
        editText.requestFocus();

    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests a plain hide for the window that holds the EditText. A view not
        // attached to a window has no token to hide.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
