/*
 * Lets the user pick a hairstyle from a single wheel filled with names from the static
 * hairResponse, then returns the chosen name and a one-based id. initView inflates the layout and
 * registers the wheel listener. initData takes the list out of hairResponse, clears the static
 * field, fills the wheel and wires the title bar buttons. Wheel changes call updateSelection,
 * which keeps selectedIndex and selectedHair in step with the wheel.
 */
package com.beldador.nothing.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.response.GetHairResponseDTO;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.WheelView;
import com.beldador.nothing.widget.adapter.ArrayWheelAdapter;
import com.beldador.nothing.widget.OnWheelChangedListener;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseHairActivity extends BaseActivity implements
		OnWheelChangedListener {
	
	public final static String HAIR_KEY = "hair";

	TitleBar titleBar;
	WheelView wheel;

	List<Hair> hairs = new ArrayList<Hair>();

	/**
	 * Static handoff that initData reads once; it is set to null there and again in onDestroy, so
	 * each list is consumed by one screen.
	 */
	public static GetHairResponseDTO hairResponse;

	ImageView imageView;
	LinearLayout layout;

	String selectedHair = "";
	String initialHair;
	private String[] hairNames;
	int selectedIndex;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_choose_hair);
		readHairExtra();
		// 绑定titlebar
		titleBar = new TitleBar(activity, R.id.activity_choose_hair_action_bar);
		titleBar.getBackView().setVisibility(View.VISIBLE);
		titleBar.getTitleView().setText("选择发型");
		titleBar.getActionView().setText("完成");

		// 初始化UI
		wheel = (WheelView) findViewById(R.id.activity_choose_hair);
		imageView = (ImageView) findViewById(R.id.activity_choose_hair_imageview);
		layout = (LinearLayout) findViewById(R.id.activity_choose_hair_layout);

		bindWheel();

	}
	
	private void  readHairExtra(){
		
		initialHair = getIntent().getStringExtra(HAIR_KEY);
	}

	private void bindWheel() {
		wheel.addChangingListener(this);
	}

	@Override
	protected void initData() {
		// If hairResponse or its list is null, getList or the size() call throws and the screen
		// closes before anything is bound.
		try {

			hairs = hairResponse.getList();
			hairs.size();
		} catch (Exception e) {
			finish();
			return;
		}
		hairResponse = null;

		populateWheel();

		titleBar.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("hair", selectedHair);
				// The id is the wheel position plus one, so the first name maps to "1".
				intent.putExtra("hairid", (selectedIndex + 1) + "");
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

	private void populateWheel() {
		hairNames = new String[hairs.size()];
		for (int i = 0; i < hairs.size(); i++) {
			hairNames[i] = hairs.get(i).getName();
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, hairNames));
		wheel.setVisibleItems(5);

		ViewGroup.LayoutParams params = layout.getLayoutParams();
		imageView.setLayoutParams(params);

		// 恢复数据
		if (!StringUtils.isEmpty(initialHair)) {
			for (int i = 0; i < hairNames.length; i++) {
				if (hairNames[i].equals(initialHair)) {
					wheel.setCurrentItem(i);
					break;
				}
			}
			
		}else{
			wheel.setCurrentItem(0);
		}
		//更新数据引用
		updateSelection();
	}

	protected void updateSelection() {
		int currentItem = wheel.getCurrentItem();
		// Covers an empty name list, where position 0 has no entry; selectedIndex and selectedHair
		// then keep their earlier values.
		if (currentItem >= hairNames.length) {
			return;
		}
		selectedIndex = currentItem;
		selectedHair = hairNames[currentItem];
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == this.wheel) {
			updateSelection();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hairResponse = null;
	}
}
