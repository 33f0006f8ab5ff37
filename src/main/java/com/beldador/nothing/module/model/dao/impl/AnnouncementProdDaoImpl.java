/*
 * Gives AnnouncementData records the inherited generic DAO operations, with the database opened
 * through an IconDatabaseHelper built from the given context.
 */
package com.beldador.nothing.module.model.dao.impl;

import android.content.Context;

import com.beldador.nothing.util.IconDatabaseHelper;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class AnnouncementProdDaoImpl extends BaseDaoImpl<AnnouncementData> {
    public AnnouncementProdDaoImpl(Context context) {
        super(new IconDatabaseHelper(context));
    }
}
