/*
 * Builds the header of a shop index screen. It inflates one layout and looks up two menu grids, a
 * pair of tabs with underline indicators and a more-brands button, then sends all their clicks
 * through a single onClick. The same SysMenuRenderer draws menu data into either grid. A tab click
 * restyles both tabs and then reports index 0 or 1 to an optional OnTabSelectedListener.
 */
package com.beldador.nothing.activity.index.unused.header;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.menu.SysMenuRenderer;
import com.beldador.nothing.activity.index.unused.ShopListActivity;
import com.beldador.nothing.activity.index.unused.UserMatchShopIndexActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.umeng.analytics.MobclickAgent;

public class ShopIndexHeader implements View.OnClickListener{
	private UserMatchShopIndexActivity activity;
	public View headView;
	GridLayout gridLayout;
	LinearLayout shopsTitleLayout;;
	GridLayout shopsGrid;

	// item顶部tab
	TextView hotTab;
	TextView newTab;
	View hotIndicator;
	View newIndicator;

	// 查看全部品牌
	TextView moreShopsButton;

	SysMenuRenderer binder;
	OnTabSelectedListener listener;
	
	public ShopIndexHeader(UserMatchShopIndexActivity activity){
		this.activity=activity;
		// The view is inflated with no parent, so the caller must attach headView to its own list
		// or container before it can appear.
		this.headView=View.inflate(this.activity, R.layout.head_shop_index, null);
		gridLayout=(GridLayout)headView.findViewById(R.id.gl_gird);
		shopsTitleLayout = (LinearLayout) headView.findViewById(R.id.ll_shops);
		shopsGrid = (GridLayout) headView.findViewById(R.id.gl_shops);
		newTab = (TextView) headView.findViewById(R.id.tv_tab_new);
		newTab.setOnClickListener(this);
		hotTab = (TextView) headView.findViewById(R.id.tv_tab_hot);
		hotTab.setOnClickListener(this);
		newIndicator = headView.findViewById(R.id.v_bottom1);
		hotIndicator = headView.findViewById(R.id.v_bottom2);
		moreShopsButton = ((TextView) headView.findViewById(R.id.tv_shop_more));
		moreShopsButton.setOnClickListener(this);
		binder=new SysMenuRenderer();
	}

	public void setTabListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Draws the main menu into the first grid. bindShops reuses the same renderer for the shops
	 * grid, and each call only touches its own GridLayout.
	 */
	public void bindGrid(SysMenuResponse menuResponse) {
		binder.renderMenu(activity,gridLayout,menuResponse);
	}

	public void bindShops(SysMenuResponse subMenuResponse) {
		binder.renderShopMenu(activity,shopsGrid,subMenuResponse);
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int tabIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_new:
			selectTab(0);
			break;
		case R.id.tv_tab_hot:
			selectTab(1);
			break;
			case R.id.tv_shop_more:
				// Logs an analytics event first, then opens the shop list screen with an empty
				// intent.
				MobclickAgent.onEvent(activity, "Blogger_Products_More_Brands");
				activity.startActivity(new Intent(activity, ShopListActivity.class));
				break;
		default:
			break;
		}
	}

	/**
	 * Index 0 selects the new tab, and any other value selects the hot tab. The chosen tab gets
	 * colour C8 and a visible underline. The other tab gets C3 and an INVISIBLE underline, which
	 * keeps its space so the tab row does not shift.
	 */
	private void selectTab(int index) {
		if (index == 0) {
			newTab.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C8));
			newIndicator.setVisibility(View.VISIBLE);
			hotTab.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C3));
			hotIndicator.setVisibility(View.INVISIBLE);
		} else {
			hotTab.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C8));
			hotIndicator.setVisibility(View.VISIBLE);
			newTab.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C3));
			newIndicator.setVisibility(View.INVISIBLE);
		}
		// The listener is optional, and the styling changes even when none is set. Clicking the
		// tab that is already selected still fires the callback again.
		if (listener != null) listener.onTabSelected(index);
	}
}
