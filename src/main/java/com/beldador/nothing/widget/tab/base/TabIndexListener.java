package com.beldador.nothing.widget.tab.base;

/**
 * 返回tab选着的坐标
 */
public interface TabIndexListener {


	/**
	 * 当Tab第一次被选择
	 *
	 * @param position
	 *            位置坐标
	 */
	void onTabSelected(int position);

	/**
	 * 当Tab取消选择
	 *
	 * @param position
	 *            位置坐标
	 */
	void onTabUnselected(int position);

	/**
	 * 当Tab再次被选择
	 *
	 * @param position
	 *            位置坐标
	 */
	void onTabReselected(int position);
}
