/*
 * Opens the SQLite database nothing.db at version 1 through MyDBHelper, passing it the three bean
 * classes listed in clazz.
 */
package com.beldador.nothing.util;

import android.content.Context;

import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.tgb.lk.ahibernate.util.MyDBHelper;

public class DBHelper extends MyDBHelper {
	private static final String DBNAME = "nothing.db";
	private static final int DBVERSION = 1;
	public DBHelper(Context context) {
		// clazz is a static field set when the class loads, so it already holds its three classes
		// when this constructor runs, even though it is declared below.
		super(context, DBNAME, null, DBVERSION, clazz);
	}

	/** JavaBean类 */
	private static final Class<?>[] clazz = new Class<?>[] {
				AnnouncementData.class,
				BrandHistoryData.class,
				WBFriendData.class
	};
}
