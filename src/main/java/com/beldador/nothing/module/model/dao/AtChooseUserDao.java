/*
 * Data access for mentioned-user records, adding a lookup and a bulk delete filtered by a boolean
 * location flag.
 */
package com.beldador.nothing.module.model.dao;

import com.beldador.nothing.version2.http.pojo.AtChooseUserData;
import com.tgb.lk.ahibernate.dao.BaseDao;

import java.util.List;

//提及用户
public interface AtChooseUserDao extends BaseDao<AtChooseUserData> {
	List<AtChooseUserData> find(boolean location);
	
	public void deleteAll(boolean location);
}
