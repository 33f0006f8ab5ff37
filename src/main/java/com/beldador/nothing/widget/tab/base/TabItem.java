package com.beldador.nothing.widget.tab.base;

import android.support.annotation.DrawableRes;

/**
 * 点击后需要切换的内容页
 */
public interface TabItem {

	/**
	 * 返回标题
	 * 
	 * @return 标题
	 */
	String getTitle();

	/**
	 * 返回未选中状态的图标
	 * 
	 * @return 未选中状态的图标Id
	 */
	@DrawableRes
	int getIconResId();

	/**
	 * 返回点击后的图标
	 * 
	 * @return 点击后图标的Id
	 */
	@DrawableRes
	int getSelectedIconResId();
}
