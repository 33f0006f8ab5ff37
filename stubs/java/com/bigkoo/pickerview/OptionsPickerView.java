package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * Replaces bigkoo pickerview's OptionsPickerView: one to three linked wheels of options (each
 * shown by its toString plus the column's label); the second and third wheels show the children
 * of the option chosen on the wheel before. Submit hands the chosen indexes to the listener.
 * show() reads the lists again, so items added to a list already given show up.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final String[] labels;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final int[] selected = new int[3];

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.submitColor, builder.cancelColor);
        this.listener = builder.listener;
        this.labels = builder.labels;
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            // Built on the platform NumberPicker, while bigkoo pickerview draws its own wheel
            // view.
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[column] = newVal;
                    // A new parent option starts its children at the first one.
                    for (int next = column + 1; next < selected.length; next++) {
                        selected[next] = 0;
                    }
                    render(column + 1);
                }
            });
            contentContainer.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        render();
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        render();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        render();
    }

    @Override
    public void show() {
        render();
        super.show();
    }

    /**
     * Fills each wheel with the options under the choices of the wheels before it. A chosen index
     * outside a wheel's options shows its first option and is kept for a later, longer list.
     */
    private void render() {
        render(0);
    }

    /**
     * Refills the wheels from column on; the wheels before it keep their options.
     */
    private void render(int column) {
        List<?>[] columns = new List<?>[3];
        columns[0] = options1Items;
        for (int i = 0; i < wheels.length; i++) {
            int current = wheels[i].getValue();
            if (i >= column) {
                current = fill(i, columns[i]);
            }
            if (i == 0 && options2Items != null && current < options2Items.size()) {
                columns[1] = options2Items.get(current);
            } else if (i == 1 && options3Items != null && wheels[0].getValue() < options3Items.size()
                    && current < options3Items.get(wheels[0].getValue()).size()) {
                columns[2] = options3Items.get(wheels[0].getValue()).get(current);
            }
        }
    }

    /**
     * Puts the items on wheel i and turns it to the chosen index; returns the index shown.
     */
    private int fill(int i, List<?> items) {
        boolean shown = i == 0 || (i == 1 ? options2Items != null : options3Items != null);
        wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        int count = items == null ? 0 : items.size();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        String label = labels[i] == null ? "" : labels[i];
        for (int item = 0; item < count; item++) {
            values[item] = items.get(item) + label;
        }
        int current = selected[i] >= 0 && selected[i] < values.length ? selected[i] : 0;
        wheels[i].setDisplayedValues(null);
        wheels[i].setMinValue(0);
        wheels[i].setMaxValue(values.length - 1);
        wheels[i].setDisplayedValues(values);
        wheels[i].setValue(current);
        wheels[i].setWrapSelectorWheel(false);
        return current;
    }

    @Override
    protected void returnData(View clickView) {
        // Nothing can be chosen from an empty first wheel.
        if (listener != null && options1Items != null && !options1Items.isEmpty()) {
            listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), clickView);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int submitColor;
        private int cancelColor;
        private String[] labels = new String[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /**
         * Text shown after the options of each wheel, such as a unit.
         */
        public Builder setLabels(String label1, String label2, String label3) {
            this.labels = new String[]{label1, label2, label3};
            return this;
        }

        /**
         * The picker always shows as a dialog in the middle of the screen.
         */
        public Builder isDialog(boolean isDialog) {
            // The flag is ignored here; in bigkoo pickerview, a false value shows the picker along
            // the bottom of the window rather than as a dialog.
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
