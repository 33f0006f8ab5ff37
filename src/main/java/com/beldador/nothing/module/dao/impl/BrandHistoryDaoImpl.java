/*
 * Data access for BrandHistoryData built on BaseDaoImpl; each constructor call wraps the given
 * Context in its own new DBHelper.
 */
package com.beldador.nothing.module.dao.impl;

import android.content.Context;

import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.beldador.nothing.util.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class BrandHistoryDaoImpl extends BaseDaoImpl<BrandHistoryData> {
    public BrandHistoryDaoImpl(Context context) {
        super(new DBHelper(context));
    }
}
