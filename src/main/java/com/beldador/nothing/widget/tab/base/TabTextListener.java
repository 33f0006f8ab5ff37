package com.beldador.nothing.widget.tab.base;

/**
 * 返回tab选着的文本
 */
public interface TabTextListener {

	/**
	 * 返回选中的文本
	 *
	 * @param text 选中的文本
	 */
	void onTextChosen(String text);
}
