/*
 * Edit text that rewrites a pasted share message before it is inserted. When the clipboard text
 * contains the marker phrase, the part before the marker is split at the closing bracket. The
 * first piece, with the opening bracket removed, goes to the listener. The trimmed second piece
 * replaces the clipboard text, and the normal paste then inserts it. Example: '【Title】 note 点击链接
 * x' gives the listener 'Title' and pastes 'note'.
 */
package com.beldador.nothing.version2.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class ClipManagerEditText extends AppCompatEditText {

    public ClipManagerEditText(Context context) {
        super(context);
    }

    public ClipManagerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipManagerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClipChangeListener(ClipChangeListener clipChangeListener) {
        this.clipChangeListener = clipChangeListener;
    }

    private ClipChangeListener clipChangeListener;

    @Override
    public boolean onTextContextMenuItem(int id) {

        if(id == android.R.id.paste){

            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Null when the clipboard holds no text; the paste then goes ahead unchanged.
            CharSequence clipText = clipboard.getText();
            if(clipText == null){
                return super.onTextContextMenuItem(id);
            }
            String content = clipText.toString();

            if(!content.contains("点击链接")){
                return super.onTextContextMenuItem(id);
            }

            String[] temp = content.split("点击链接");
            if(temp != null && temp.length > 1){
                String[] temp2 = temp[0].split("】");
                if(temp2 != null && temp2.length > 1){
                    if(clipChangeListener != null){
                        clipChangeListener.onTextPasted(temp2[0].replace("【",""));
                    }
                    // This changes the system clipboard itself, so the shortened text stays there
                    // after the paste.
                    clipboard.setText(temp2[1].trim());
                }
            }

        }
        return super.onTextContextMenuItem(id);
    }

    public interface ClipChangeListener{

        void onTextPasted(String text);

    }

}
