package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.tgb.lk.a.b.a_2;

/**
 * Declares nothing beyond a_2; all operations are inherited for WBFriendData.
 */
public interface WBFriendDao extends a_2<WBFriendData> {

}
