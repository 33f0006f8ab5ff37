/*
 * The constructor builds a rounded box holding the search icon and editText and wires one text
 * watcher to the SearchListener. In title mode it stops there; otherwise it wraps the box in a
 * header row with the cancel button. Gaining focus shows the cancel button, and the cancel click
 * or collapse() hides it. The anonymous EditText subclass records whether a page has taken over
 * the search key, and the watcher reads that flag on each change.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * Search box built in code for a page to place. As a title bar (inTitle) its rootView goes into
 * the title area; otherwise headerView is a list header whose "取消" button shows while the box
 * has focus and collapse() puts it back. editText and searchEdit are the same input. Each text
 * change is passed to the SearchListener, unless the page sets its own editor-action listener on
 * editText: that page searches on the keyboard's search key itself.
 */
public class SearchBar {

    public View rootView;
    public View headerView;
    /**
     * The search icon, kept so a page can reach it.
     */
    public View leftView;
    public EditText editText;
    public EditText searchEdit;
    private TextView cancelView;
    private final Activity activity;
    private SearchListener searchListener;
    /**
     * Set by editText's setOnEditorActionListener override; setting that listener back to null
     * turns it off again.
     */
    private boolean ownSearchKey;

    public SearchBar(Activity activity) {
        this(activity, false);
    }

    public SearchBar(Activity activity, boolean inTitle) {
        this.activity = activity;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(dp(10), 0, dp(10), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(activity.getResources().getColor(R.color.C4));
        background.setCornerRadius(dp(4));
        box.setBackgroundDrawable(background);

        ImageView iconView = new ImageView(activity);
        iconView.setImageResource(android.R.drawable.ic_menu_search);
        box.addView(iconView, new LinearLayout.LayoutParams(dp(18), dp(18)));
        leftView = iconView;

        editText = new EditText(activity) {
            @Override
            public void setOnEditorActionListener(OnEditorActionListener listener) {
                super.setOnEditorActionListener(listener);
                // super is called first, so the listener is installed whatever the flag becomes.
                ownSearchKey = listener != null;
            }
        };
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        // IME_ACTION_SEARCH puts a search key on the keyboard; this class sets no handler for it.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(activity.getResources().getColor(R.color.C3));
        editText.setPadding(dp(6), 0, dp(6), 0);
        box.addView(editText, new LinearLayout.LayoutParams(0, dp(32), 1));
        searchEdit = editText;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText calls, so clearing the box is reported
                // to the listener too.
                if (searchListener != null && !ownSearchKey) {
                    searchListener.onSearch(s.toString());
                }
            }
        });

        if (inTitle) {
            rootView = box;
            // In title mode both cancelView and headerView stay null.
            return;
        }
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(15), dp(8), dp(15), dp(8));
        // The box takes all the width the cancel button leaves.
        header.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        cancelView = new TextView(activity);
        cancelView.setText("取消");
        cancelView.setTextColor(activity.getResources().getColor(R.color.C3));
        cancelView.setPadding(dp(10), 0, 0, 0);
        cancelView.setVisibility(View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared first, so the listener hears the cleared text before the box
                // collapses.
                editText.setText("");
                collapse();
            }
        });
        header.addView(cancelView);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does not hide the button; only the cancel click and collapse() do.
                if (hasFocus) {
                    cancelView.setVisibility(View.VISIBLE);
                }
            }
        });
        headerView = header;
        rootView = header;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Hides the cancel button and the keyboard; the typed text stays.
     */
    public void collapse() {
        // In title mode there is no cancel button, so focus is kept and only the keyboard is
        // hidden.
        if (cancelView != null) {
            cancelView.setVisibility(View.GONE);
            // Clearing focus lets the next tap focus the box again, which shows the cancel button
            // once more.
            editText.clearFocus();
        }
        hideKeyboard();
    }

    public interface SearchListener {
        void onSearch(String keyword);
    }
}
