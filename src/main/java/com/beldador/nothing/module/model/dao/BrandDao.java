package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.BrandData;
import com.tgb.lk.a.b.a_2;

/**
 * Brand table access; every operation is inherited from a_2.
 */
public interface BrandDao extends a_2<BrandData> {

}
