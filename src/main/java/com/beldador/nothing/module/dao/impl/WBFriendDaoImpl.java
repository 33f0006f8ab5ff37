/*
 * Data access for WBFriendData built on BaseDaoImpl; each constructor call wraps the given Context
 * in its own new DBHelper.
 */
package com.beldador.nothing.module.dao.impl;

import android.content.Context;

import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.beldador.nothing.util.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class WBFriendDaoImpl extends BaseDaoImpl<WBFriendData>{
	public WBFriendDaoImpl(Context context) {
		super(new DBHelper(context));
	}
}
