package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.tgb.lk.ahibernate.dao.BaseDao;

//品牌公告dao
public interface AnnouncementProdDao extends BaseDao<AnnouncementData> {

}
