/*
 * Data-access contract for WBFriendData entities via the generic BaseDao.
 */
package com.beldador.nothing.module.dao;

import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface WBFriendDao extends BaseDao<WBFriendData> {
}
