/*
 * Keeps the brand table in step with a brand list fetched elsewhere, on the IconDatabaseHelper
 * database.
 */
package com.beldador.nothing.module.model.dao.impl;

import android.content.Context;

import com.beldador.nothing.module.model.dao.BrandDao;
import com.beldador.nothing.util.IconDatabaseHelper;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.pojo.BrandData;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

import java.util.List;

public class BrandDaoImpl extends BaseDaoImpl<BrandData> implements BrandDao {

    public BrandDaoImpl(Context context) {
        super(new IconDatabaseHelper(context));
    }

    /**
     * Replaces the table's contents. It deletes every row first, ignoring any exception from that,
     * then inserts one BrandData built from each Brand in list order.
     */
    public void addAll(final List<Brand> brands) {
        try {
            deleteAll();
        } catch (Exception e) {

        }
        for (Brand b : brands) {
            BrandData bd = new BrandData(b);
            insert(bd);
        }
    }

}
