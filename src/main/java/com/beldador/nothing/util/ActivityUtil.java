/*
 * Hides the soft keyboard for a whole activity window. onPopupShown is the hook callers run after
 * showing a popup, and it closes the keyboard before the popup is used. Both methods do nothing
 * for a null activity.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers that act on a whole activity window: hiding the soft keyboard whatever view holds the
 * focus, and the housekeeping done when a popup opens over the page.
 */
public class ActivityUtil {

    /**
     * Hides the keyboard through the focused view, or through the decor view when nothing has
     * focus, so it works without knowing which field opened it.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view always has the window's token, so the keyboard can be hidden even
            // when no field holds focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called once a popup is shown over the activity; the keyboard is closed so it does not cover
     * the popup.
     */
    public static void onPopupShown(Activity activity) {
        hideSoftKeyboard(activity);
    }
}
