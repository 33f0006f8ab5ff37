package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Replaces bigkoo pickerview's TimePickerView for its year-month-day type: a date picker limited
 * to the given dates and years. Submit hands the chosen day (at midnight) to the listener.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;

    private TimePickerView(Builder builder) {
        super(builder.context, null, builder.submitColor, builder.cancelColor);
        this.listener = builder.listener;
        datePicker = new DatePicker(builder.context);
        Calendar min = startOfDay(builder.startDate);
        Calendar max = startOfDay(builder.endDate);
        if (builder.startYear > 0 && (min == null || min.get(Calendar.YEAR) < builder.startYear)) {
            min = Calendar.getInstance();
            min.clear();
            min.set(builder.startYear, Calendar.JANUARY, 1);
        }
        if (builder.endYear > 0 && (max == null || max.get(Calendar.YEAR) > builder.endYear)) {
            max = Calendar.getInstance();
            max.clear();
            max.set(builder.endYear, Calendar.DECEMBER, 31);
        }
        if (min != null) {
            datePicker.setMinDate(min.getTimeInMillis());
        }
        if (max != null) {
            datePicker.setMaxDate(max.getTimeInMillis());
        }
        contentContainer.addView(datePicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static Calendar startOfDay(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    /**
     * Turns the picker to the day of the given date.
     */
    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void returnData(View clickView) {
        if (listener != null) {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onTimeSelect(day.getTime(), clickView);
        }
    }

    /**
     * The fields that the picker offers.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int submitColor;
        private int cancelColor;
        private int startYear;
        private int endYear;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Year, month and day are the only type offered.
         */
        public Builder setType(Type type) {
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
         * The date picker names its own fields, so the labels of the year to second wheels are
         * not shown.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /**
         * The first and last year offered.
         */
        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        /**
         * The first and last day offered.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * The picker always shows as a dialog in the middle of the screen.
         */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
