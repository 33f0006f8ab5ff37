package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.BrandData;
import com.tgb.lk.ahibernate.dao.BaseDao;

/**
 * Brand table access; every operation is inherited from BaseDao.
 */
public interface BrandDao extends BaseDao<BrandData> {

}
