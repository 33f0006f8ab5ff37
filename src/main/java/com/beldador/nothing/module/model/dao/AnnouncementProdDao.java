package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.tgb.lk.a.b.a_2;

//品牌公告dao
public interface AnnouncementProdDao extends a_2<AnnouncementData> {

}
