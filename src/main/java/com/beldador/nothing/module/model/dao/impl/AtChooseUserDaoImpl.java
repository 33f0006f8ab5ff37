/*
 * Reads and deletes mentioned-user rows on the IconDatabaseHelper database, always scoped to the
 * cached current user id and a location flag.
 */
package com.beldador.nothing.module.model.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldador.nothing.module.model.dao.AtChooseUserDao;
import com.beldador.nothing.util.IconDatabaseHelper;
import com.beldador.nothing.version2.http.pojo.AtChooseUserData;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

import java.util.List;

//提及用户
public class AtChooseUserDaoImpl extends BaseDaoImpl<AtChooseUserData> implements AtChooseUserDao {

    public AtChooseUserDaoImpl(Context context) {
        super(new IconDatabaseHelper(context));
    }

    @Override
    public List<AtChooseUserData> find(boolean location) {
        // The boolean is bound as its text form, "true" or "false", so the stored location column
        // is compared as that string.
        return super.find(null, "use_user_id = ? and location = ?", new String[]{AtChooseUserData.getUseUserIdCache(), location + ""}, null, null, null, null);
    }

    @Override
    public void deleteAll(boolean location) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        String[] args = {AtChooseUserData.getUseUserIdCache(), location + ""};
        // Removes only the cached user's rows with that flag, then closes the writable database it
        // opened.
        db.delete(getTableName(), "use_user_id = ? and location = ?", args);
        db.close();

    }
}
