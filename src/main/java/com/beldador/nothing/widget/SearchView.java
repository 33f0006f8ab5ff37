/*
 * Builds the search box entirely in code, with no layout file: the constructor styles the row and
 * adds the icon, the input and the clear button. It then installs one TextWatcher, the single
 * place where text changes are handled. That watcher both toggles the clear button and forwards
 * the new text, so typing, setText and the clear button all reach the listener the same way.
 * setUnFocus changes the input's focus flags, which the watcher also reads, so the clear button
 * depends on both the text and the mode.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * Rounded search box: a search icon, the input and a clear button that shows while there is
 * text. Every text change is passed to the OnTextChangeListener. With setUnFocus(true) the box
 * can't be typed in and a tap goes to the view's own click listener.
 */
public class SearchView extends LinearLayout {

    /**
     * Public so callers can reach the input directly, for example to request focus or read the
     * text; changes made through it still pass through the watcher below.
     */
    public EditText editText;
    private final ImageView clearView;
    private OnTextChangeListener textChangeListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.C4));
        background.setCornerRadius(dp(4));
        setBackgroundDrawable(background);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_menu_search);
        addView(iconView, new LayoutParams(dp(18), dp(18)));

        editText = new EditText(context);
        // A null background drops the platform's default EditText background, so only the box's
        // own rounded fill shows behind the text.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        // The keyboard shows a search key; pressing it reaches the listener passed to
        // setOnEditorActionListener.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(getResources().getColor(R.color.C3));
        editText.setPadding(dp(6), 0, dp(6), 0);
        // Zero width with weight 1 makes the input take all the space left between the two 18dp
        // icons.
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and reports
                // an empty string to the listener.
                editText.setText("");
            }
        });
        addView(clearView, new LayoutParams(dp(18), dp(18)));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isFocusable is false in unfocus mode, so text set there with setText never
                // brings the button back.
                clearView.setVisibility(s.length() > 0 && editText.isFocusable() ? VISIBLE : GONE);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s.toString());
                }
            }
        });
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates: 10dp at density 1.5 gives 15, and 4dp gives 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextChange(OnTextChangeListener listener) {
        // Only one listener is kept; a later call replaces it, and null stops the reports.
        this.textChangeListener = listener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * With true the input takes no focus or touches, so the whole box acts as one button.
     */
    public void setUnFocus(boolean unFocus) {
        editText.setFocusable(!unFocus);
        editText.setFocusableInTouchMode(!unFocus);
        editText.setClickable(!unFocus);
        editText.setLongClickable(!unFocus);
        editText.setCursorVisible(!unFocus);
        // Leaving unfocus mode does not show the button again; the watcher shows it on the next
        // text change.
        if (unFocus) {
            clearView.setVisibility(GONE);
        }
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }
}
