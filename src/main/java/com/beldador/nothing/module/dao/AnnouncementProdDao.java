/*
 * Data-access contract for AnnouncementData entities via the generic BaseDao.
 */
package com.beldador.nothing.module.dao;

import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface AnnouncementProdDao extends BaseDao<AnnouncementData> {
}
