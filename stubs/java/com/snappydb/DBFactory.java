/*
 * Replaces SnappyDB's factory (com.snappydb): opens the named store in the app's files folder, see DB.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {
    public static DB open(Context context, String dbName) throws SnappydbException {
        File folder = new File(context.getFilesDir(), "snappydb/" + dbName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new SnappydbException("can't open " + folder, null);
        }
        return new DB(folder);
    }
}
