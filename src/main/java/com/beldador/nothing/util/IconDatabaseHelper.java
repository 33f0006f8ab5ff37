/*
 * Opens the SQLite database icon.db at version 5 through the MyDBHelper base class, passing it the
 * five model classes listed below.
 */
package com.beldador.nothing.util;

import android.content.Context;

import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.version2.http.pojo.AtChooseUserData;
import com.beldador.nothing.version2.http.pojo.BrandData;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.tgb.lk.ahibernate.util.MyDBHelper;

public class IconDatabaseHelper extends MyDBHelper {

    private static final String DB_NAME = "icon.db";
    private static final int DB_VERSION = 5;
    /**
     * The array goes to the base constructor unchanged, so adding a pojo class here adds it to
     * what MyDBHelper receives.
     */
    private static final Class<?>[] MODEL_CLASSES = {AnnouncementData.class, BrandHistoryData.class, BrandData.class, WBFriendData.class, AtChooseUserData.class};

    public IconDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION, MODEL_CLASSES);
    }
}
