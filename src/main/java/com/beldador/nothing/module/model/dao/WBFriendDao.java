package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.tgb.lk.ahibernate.dao.BaseDao;

/**
 * Declares nothing beyond BaseDao; all operations are inherited for WBFriendData.
 */
public interface WBFriendDao extends BaseDao<WBFriendData> {

}
