/*
 * Image view acting as a two-state check box: a click listener set in every constructor toggles
 * the state, and each state change swaps in the selected or unselected image resource and notifies
 * the optional listener.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A Simple CheckBox for selecting item
 */

public class CheckBoxImageView extends ImageView {

    private boolean checked = false;
    private int selectedImageRes;
    private int unselectedImageRes;

    private OnChangeListener changeListener;

    public CheckBoxImageView(Context context) {
        super(context);
        setupClickListener();
    }

    public CheckBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A later setOnClickListener call on this view replaces this listener and with it
                // the toggling.
                CheckBoxImageView.this.toggle();
            }
        });
    }

    /**
     * change state of checked
     */
    public void toggle() {
        // The state flips before the listener runs, so isChecked inside onChanged returns the new
        // value.
        checked = !checked;
        updateImage();
        if (changeListener != null) {
            changeListener.onChanged(this);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Redraws and notifies the listener even when state equals the current value.
     */
    public void setSelect(boolean state) {
        checked = state;
        updateImage();
        if (changeListener != null) {
            changeListener.onChanged(this);
        }
    }

    /**
     * set selected image resource id
     * @param resId resource id
     */
    public void setSelectId(int resId) {
        // Does not refresh the image; call updateImage or change state afterwards for it to show.
        selectedImageRes = resId;
    }

    /**
     * set unSelected image resource id
     * @param resId resource id
     */
    public void setUnSelectId(int resId) {
        unselectedImageRes = resId;
    }

    /**
     * Both resource ids are 0 until their setters are called.
     */
    public void updateImage() {
        if (checked) {
            setImageResource(selectedImageRes);
        } else {
            setImageResource(unselectedImageRes);
        }
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onChanged(CheckBoxImageView checkBoxImageView);
    }

}
