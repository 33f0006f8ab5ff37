/*
 * Wraps PopupWindow to hold a context and an optional array of item strings; show opens the popup
 * as a drop-down anchored below the given view.
 */
package com.beldador.nothing.widget.tab.base;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class TabPopupWindow extends PopupWindow {

	private Context context;

	private String[] items;

	/**
	 * Leaves items null until setItems is called.
	 */
	public TabPopupWindow(Context context) {
		this.context = context;
	}

	public TabPopupWindow(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void show(View view) {
		showAsDropDown(view);
	}
}
