/*
 * Offers a wheel of heights from 50 to 250 and returns the chosen value as a string under
 * "height". initView inflates the layout, reads the incoming height and registers the listener.
 * initData fills the wheel, restores its position and wires the finish and back buttons. Wheel
 * changes go through onChanged to updateSelection, which keeps selectedHeight equal to the wheel's
 * current entry.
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

/**
 * 选择身高
 * */
public class ChooseHeightActivity extends BaseActivity implements OnWheelChangedListener {
	
	public final static String HEIGHT_KEY = "height";

	TitleBar titleBar;
	WheelView wheel;

	ImageView imageView;
	LinearLayout layout;

	private String[] heights;

	String selectedHeight = "";
	String initialHeight;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_choose_height);
		readHeightExtra();
		// 绑定titlebar
		titleBar = new TitleBar(activity,
				R.id.activity_choose_height_action_bar);
		titleBar.getBackView().setVisibility(View.VISIBLE);
		titleBar.getTitleView().setText("选择身高");
		titleBar.getActionView().setText("完成");

		// 初始化UI
		wheel = (WheelView) findViewById(R.id.activity_choose_height);
		imageView = (ImageView) findViewById(R.id.activity_choose_height_imageview);
		layout = (LinearLayout) findViewById(R.id.activity_choose_height_layout);

		setupListener();

	}
	
	/*
	 * 读取传递来的身高信息
	 * */
	private void readHeightExtra() {

		initialHeight = getIntent().getStringExtra(HEIGHT_KEY);
	}

	protected void initData() {
		bindWheel();

		titleBar.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("height", selectedHeight);
				activity.setResult(RESULT_OK, intent);
				activity.finish();
			}
		});
		
		titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}

	private void bindWheel() {
		// 201 entries, so index i shows 50 + i and the last one is 250.
		heights = new String[201];
		for (int i = 0; i <= 200; i++) {
			heights[i] = (50 + i) + "";
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, heights));
		wheel.setVisibleItems(7);

		// 恢复数据
		if (StringUtils.isEmpty(initialHeight)) {
			// Index 110 shows 160.
			wheel.setCurrentItem(110);
		} else {
			
			// A passed value maps back to its index by subtracting 50, e.g. "175" selects index
			// 125; the string must parse as an integer.
			wheel.setCurrentItem(Integer.parseInt(initialHeight) - 50);
		}

		ViewGroup.LayoutParams params = layout.getLayoutParams();
		imageView.setLayoutParams(params);
		// Reads the wheel once so selectedHeight is set even if the user never scrolls.
		updateSelection();

	}

	private void setupListener() {
		wheel.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == this.wheel) {
			updateSelection();
		}
	}

	private void updateSelection() {
		int currentItem = wheel.getCurrentItem();
		selectedHeight = heights[currentItem];
	}

}
