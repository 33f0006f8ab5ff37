/*
 * Shows year, month and day wheels and returns the chosen year to the caller. initView inflates
 * the layout, reads the incoming extra and registers this activity as change listener on each
 * wheel. initData then fills the wheels from the current calendar year and wires the title bar
 * buttons. Month or year changes go through onChanged to updateMonth or updateYear, which copy the
 * wheel position into selectedMonth or selectedYear and rebuild the day wheel so its length fits
 * that month.
 */
package com.beldador.nothing.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.WheelView;
import com.beldador.nothing.widget.adapter.ArrayWheelAdapter;
import com.beldador.nothing.widget.OnWheelChangedListener;
import com.taltato.common.util.StringUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ChooseDataActivity extends BaseActivity implements
		OnWheelChangedListener {

	public static final String DATE_KEY = "date";

	TitleBar titleBar;

	/**
	 * Month numbers with 31 days, kept as strings so updateDayAdapter can match selectedMonth
	 * against them directly.
	 */
	String[] longMonths = new String[] { "1", "3", "5", "7", "8", "10", "12" };

	String[] shortMonths = new String[] { "4", "6", "9", "11" };
	/**
	 * Filled by setupWheels counting down from the current year, so index 0 is this year and index
	 * 99 is 99 years earlier.
	 */
	String[] years = new String[100];
	String[] months = new String[] { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12" };
	String[] days30 = new String[30];
	String[] days31 = new String[31];
	String[] days29 = new String[29];
	String[] days28 = new String[28];

	WheelView yearWheel, monthWheel, dayWheel;

	/**
	 * selectedYear must parse as an integer whenever updateDayAdapter runs, because the February
	 * length is computed from it.
	 */
	String selectedYear = "", selectedMonth = "", selectedDay = "";
	// 是否是长月 　长月有31天
	final List<String> longMonthList = Arrays.asList(longMonths);
	// 是否是短月
	final List<String> shortMonthList = Arrays.asList(shortMonths);

	ImageView imageView;
	LinearLayout layout;

	String initialDate;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_choose_data);
		readDateExtra();
		// 绑定titlebar
		titleBar = new TitleBar(activity,
				R.id.activity_choose_data_action_bar);
		titleBar.getBackView().setVisibility(View.VISIBLE);
		titleBar.getTitleView().setText("选择日期");
		titleBar.getActionView().setText("完成");

		// 初始化UI
		yearWheel = (WheelView) findViewById(R.id.activity_choose_data_id_year);
		monthWheel = (WheelView) findViewById(R.id.activity_choose_data_id_month);
		dayWheel = (WheelView) findViewById(R.id.activity_choose_data_id_day);

		imageView = (ImageView) findViewById(R.id.activity_choose_data_imageview);
		layout = (LinearLayout) findViewById(R.id.activity_choose_data_layout);
		bindWheels();

	}

	/**
	 * 读取传递过来的日期
	 * */
	private void readDateExtra() {

		initialDate = getIntent().getStringExtra(DATE_KEY);

	}

	/**
	 * 绑定滚轮控件
	 * */
	private void bindWheels() {
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		dayWheel.addChangingListener(this);
	}

	@Override
	protected void initData() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		// These must be set before setupWheels, which builds the year list from selectedYear and
		// calls updateDayAdapter with both values.
		selectedMonth = month + "";
		selectedYear = year + "";

		setupWheels();

		// 设置日期

		if(StringUtils.isEmpty(initialDate)){
			yearWheel.setCurrentItem(year - 1990);
		}else{
			yearWheel.setCurrentItem(Integer.parseInt(initialDate) - 1);
		}
		// Index 5 of months holds "6".
		monthWheel.setCurrentItem(5);


		titleBar.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				// Only the year is returned, under the key "age".
				intent.putExtra("age", selectedYear);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		titleBar.getBackView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	/**
	 * 初始化滚轮控件
	 * */
	private void setupWheels() {

		for (int i = 0; i < 100; i++) {
			years[i] = (Integer.parseInt(selectedYear) - i) + "";
		}

		for (int i = 0; i < 31; i++) {
			days31[i] = (i + 1) + "";
		}

		for (int i = 0; i < 30; i++) {
			days30[i] = (i + 1) + "";
		}

		for (int i = 0; i < 29; i++) {
			days29[i] = (i + 1) + "";
		}

		for (int i = 0; i < 28; i++) {
			days28[i] = (i + 1) + "";
		}

		yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, months));

		// 初始化dayAdapter
		updateDayAdapter();

		yearWheel.setVisibleItems(7);
		monthWheel.setVisibleItems(7);
		dayWheel.setVisibleItems(7);

		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);

		updateYear();
		updateMonth();
		// The image view takes the layout's own LayoutParams object, so both share the same size
		// settings.
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		imageView.setLayoutParams(params);
	}

	private void updateMonth() {
		int currentItem = monthWheel.getCurrentItem();
		selectedMonth = months[currentItem];
		updateDayAdapter();
	}

	private void updateYear() {
		int currentItem = yearWheel.getCurrentItem();
		selectedYear = years[currentItem];
		updateDayAdapter();
	}

	/**
	 * 根据滚轮的时间修改适配器
	 * */
	private void updateDayAdapter() {
		// Picks one of four prebuilt day arrays: 31 days for long months, 30 for short ones,
		// otherwise February with 29 or 28 days by the Gregorian rule. For example 2000 is
		// divisible by 400 and gets 29, while 1900 is divisible by 100 but not by 400 and gets 28.
		if (longMonthList.contains(String.valueOf(selectedMonth))) {
			// 长月 1 3 5 7 8 10 12(是31天)
			dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, days31));

		} else if (shortMonthList.contains(String.valueOf(selectedMonth))) {
			// 短月4 6 9 11（是30天）
			dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, days30));
		} else {
			// 2月
			if ((Integer.parseInt(selectedYear) % 4 == 0 && Integer
					.parseInt(selectedYear) % 100 != 0)
					|| Integer.parseInt(selectedYear) % 400 == 0) {
				// 闰年
				dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
						days29));

			} else {
				// 平年
				dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
						days28));
			}

		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Day changes need no work because no day value is stored or returned.
		if (wheel == yearWheel) {
			updateYear();
		} else if (wheel == monthWheel) {
			updateMonth();
		} else if (wheel == dayWheel) {

		}

	}

}
