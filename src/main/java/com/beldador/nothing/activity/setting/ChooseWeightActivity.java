/*
 * Offers a wheel of weights from 25 to 175 and returns the chosen value as a string under
 * "weight". initView inflates the layout, reads the incoming weight and registers the listener.
 * initData fills the wheel, restores its position and wires the finish and back buttons. Wheel
 * changes go through onChanged to updateSelection, which keeps selectedWeight equal to the wheel's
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

public class ChooseWeightActivity extends BaseActivity implements
		OnWheelChangedListener {

	public final static String WEIGHT_KEY = "Weight";
	
	private final static int MIN_WEIGHT = -25;

	TitleBar titleBar;
	WheelView wheel;

	ImageView imageView;
	LinearLayout layout;

	private String[] weights;

	String selectedWeight = "";
	String initialWeight;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_choose_weight);
		readWeightExtra();
		// 绑定titlebar
		titleBar = new TitleBar(activity,
				R.id.activity_choose_weight_action_bar);
		titleBar.getBackView().setVisibility(View.VISIBLE);
		titleBar.getTitleView().setText("选择体重");
		titleBar.getActionView().setText("完成");
		

		// 初始化UI
		wheel = (WheelView) findViewById(R.id.activity_choose_weight);
		imageView = (ImageView) findViewById(R.id.activity_choose_weight_imageview);
		layout = (LinearLayout) findViewById(R.id.activity_choose_weight_layout);

		setupListener();
		
		

	}
	
	/*
	 * 读取传递来的体重信息
	 * */
	private void readWeightExtra() {

		initialWeight = getIntent().getStringExtra(WEIGHT_KEY);
	}

	protected void initData() {
		bindWheel();
		

		titleBar.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The result key is lowercase "weight", while the incoming extra is read under
				// WEIGHT_KEY.
				intent.putExtra("weight", selectedWeight);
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
		// 151 entries, so index i shows 25 + i, from 25 up to 175.
		weights = new String[151];
		for (int i = 0; i <= 150; i++) {
			weights[i] = (25 + i) + "";
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, weights));
		wheel.setVisibleItems(7);

		// 恢复数据
		if (StringUtils.isEmpty(initialWeight)) {
			// Index 20 shows 45.
			wheel.setCurrentItem(20);
		} else {
			
			// Subtracting 25 maps a passed value to its index, e.g. "60" selects index 35; the
			// string must parse as an integer.
			wheel.setCurrentItem(Integer.parseInt(initialWeight) - 25);
		}

		ViewGroup.LayoutParams params = layout.getLayoutParams();
		imageView.setLayoutParams(params);
		// Reads the wheel once so selectedWeight is set even if the user never scrolls.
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
		selectedWeight = weights[currentItem];
	}

}
