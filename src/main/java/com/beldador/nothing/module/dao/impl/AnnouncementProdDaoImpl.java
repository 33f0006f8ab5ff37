/*
 * Data access for AnnouncementData built on BaseDaoImpl; each constructor call wraps the given
 * Context in its own new DBHelper.
 */
package com.beldador.nothing.module.dao.impl;

import android.content.Context;

import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.util.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class AnnouncementProdDaoImpl extends BaseDaoImpl<AnnouncementData> {
	
	public AnnouncementProdDaoImpl(Context context) {
		super(new DBHelper(context));
	}
}
