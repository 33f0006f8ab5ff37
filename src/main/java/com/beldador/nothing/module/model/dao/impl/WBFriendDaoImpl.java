/*
 * Gives WBFriendData records the full inherited BaseDao operations, backed by an
 * IconDatabaseHelper opened from the given context, with no queries of its own.
 */
package com.beldador.nothing.module.model.dao.impl;

import android.content.Context;

import com.beldador.nothing.module.model.dao.WBFriendDao;
import com.beldador.nothing.util.IconDatabaseHelper;
import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

/**
 * @description 微博关注的朋友Dao
 */
public class WBFriendDaoImpl extends BaseDaoImpl<WBFriendData> implements WBFriendDao {

    public WBFriendDaoImpl(Context context) {
        super(new IconDatabaseHelper(context));
    }

}
