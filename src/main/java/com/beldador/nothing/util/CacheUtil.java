/*
 * Caches objects in a local SnappyDB store named "icon", opened against the application context.
 * Each read or write opens the store, works on one key and closes it again, so no handle is kept
 * between calls. The Class-based overloads build the key from the class's toString, so
 * putObject(Object) and getObject(Class) use the same key when the runtime class matches.
 */
package com.beldador.nothing.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.application.MyApplication;
import com.taltato.common.util.StringUtils;
import com.snappydb.SnappydbException;

/**
 * @Describe 基于Snappy实现对象缓存，保存到本地数据库
 */
public class CacheUtil {

    /**
     * describe   获取缓存DB
     */
    public static com.snappydb.DB getIconDb()
            throws SnappydbException {
        // Opens a new handle on every call, and the caller must close it, as getObject and
        // putObject do after each operation.
        return com.snappydb.DBFactory.open(MyApplication.instance, "icon");
    }

    /**
     * describe 拼凑缓存key
     */
    public static String buildUserKey(String key) {
        // A null or empty key gives null instead of a per-user key.
        if(StringUtils.isEmpty(key)) {
            return null;
        }
        // 拿取uid
        String uid = AppPreferences.getInstance(
                MyApplication.instance).getString("sp_userid");
        if(StringUtils.isEmpty(uid)) {
            uid = "null_userid";
        }

        // The uid is appended with no separator. For example, key "cart" and uid "42" give
        // "cart42", and with no stored uid the result is "cartnull_userid".
        return key + uid;
    }


    /**
     * describe  获取缓存对象，没有返回null
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        return getObject(key, clazz, false);
    }

    /**
     * describe  获取缓存对象，没有返回null
     * @param removeAfter 是否是一次性的，取出后清除
     */
    public static <T> T getObject(String key, Class<T> clazz, boolean removeAfter) {
        T obj = null;
        try {
            final com.snappydb.DB iconDb = getIconDb();
            if (iconDb != null) {
                // 判断key是否存在
                if (iconDb.exists(key)) {
                    try{
                        // If the read fails to deserialize into clazz, the store is closed and
                        // null is returned, which looks the same to the caller as a missing key.
                        obj = iconDb.getObject(key, clazz);
                    }
                    catch (Exception ex){
                        iconDb.close();
                        return null;
                    }


                    // Deletion happens only after a non-null read. A failed delete is ignored and
                    // the value that was read is still returned.
                    if(obj != null && removeAfter) {
                        try{
                            iconDb.del(key);
                        }
                        catch (Exception ex)
                        {

                        }
                    }
                }
            }
            // 关闭DB
            iconDb.close();
        } catch (SnappydbException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return obj;
    }

    public static <T> T getObject(Class<T> clazz, boolean removeAfter){
        // The key is clazz.toString(), for example "class com.example.Foo", which is the same form
        // putObject(Object) writes.
        return getObject(clazz.toString(), clazz, removeAfter);
    }

    /**
     * describe  获取缓存对象，没有返回null
     */
    public static <T> T getObject(Class<T> clazz) {
        return getObject(clazz.toString(), clazz);
    }

    /**
     * describe  存储对象到DB
     */
    public static void putObject(String key, Object jsonObj) {
        // A null object or an empty key is dropped silently and nothing is written.
        if(jsonObj == null || StringUtils.isEmpty(key)) {
            return;
        }

        try {
            final com.snappydb.DB iconDb = getIconDb();
            iconDb.put(key, jsonObj);
            iconDb.close();
        } catch (SnappydbException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void putObject(Object jsonObj){
        // Keys by the runtime class, so reading it back needs getObject with that exact class and
        // not a supertype.
        putObject(jsonObj.getClass().toString(), jsonObj);
    }
}
