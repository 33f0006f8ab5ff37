/*
 * Data-access contract for BrandHistoryData entities via the generic BaseDao.
 */
package com.beldador.nothing.module.dao;

import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface BrandHistoryDao extends BaseDao<BrandHistoryData> {
}
