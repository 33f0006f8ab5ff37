package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.tgb.lk.ahibernate.dao.BaseDao;

//品牌历史浏览dao 
public interface BrandHistoryDao extends BaseDao<BrandHistoryData> {

}
