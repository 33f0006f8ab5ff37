/*
 * Reads browsing history rows for brands from the IconDatabaseHelper database.
 */
package com.beldador.nothing.module.model.dao.impl;

import android.content.Context;

import com.beldador.nothing.util.IconDatabaseHelper;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.taltato.common.util.StringUtils;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

import java.util.List;

//品牌历史浏览dao 
public class BrandHistoryDaoImpl extends BaseDaoImpl<BrandHistoryData> {

	public BrandHistoryDaoImpl(Context context) {
		super(new IconDatabaseHelper(context));
	}

	/**
	 * Returns one user's rows with the highest id first; the order clause rides inside the
	 * selection string, and userId goes through StringUtils.toSafeString before binding.
	 */
	public List<BrandHistoryData> find(String userId) {
		return find(null, "userId=? order by id desc", new String[] { StringUtils.toSafeString(userId) }, null, null, null, null);
	}

}
