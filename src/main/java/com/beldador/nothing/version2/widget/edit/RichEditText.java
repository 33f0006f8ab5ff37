/*
 * An EditText whose input connection turns a one-character backward delete from the soft keyboard
 * into DEL key-down and key-up events, so OnKeyListeners see backspace as a key press. It also
 * clears IME_FLAG_NO_ENTER_ACTION so the keyboard's enter key carries the field's editor action.
 */
package com.beldador.nothing.version2.widget.edit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 文件描述: 自定义的EditText，需要检测软键盘的删除按键时用
 */

public class RichEditText extends AppCompatEditText {
    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the default connection; true makes the wrapper mutable.
        KeyInputConnection fic = new KeyInputConnection(super.onCreateInputConnection(outAttrs), true);
        if(fic != null){
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return fic;
    }

    private class KeyInputConnection extends InputConnectionWrapper {

        public KeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean res = true;
            // Only one character before the cursor with none after becomes a key press; the key-up
            // is sent only if the key-down succeeded, and other deletions pass through unchanged.
            if(beforeLength == 1 && afterLength == 0){
                res = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }else{
                res = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return res;
        }
    }
}
