/*
 * Maps rows of one model class to its SQLite table, using reflection. The constructor takes that
 * class from the subclass's type argument, so the DAO must be built as a subclass with a concrete
 * type; a plain BaseDaoImpl instance fails the ParameterizedType cast. TableHelper supplies the
 * table name, column fields and id field. Each operation opens a database from the helper and
 * closes it in a finally block. toContentValues and fromCursor convert fields to and from columns.
 * Inserting with an int id of 0 leaves the id to SQLite and writes the new row id back into the
 * entity.
 */
package com.tgb.lk.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.dao.BaseDao;
import com.tgb.lk.ahibernate.util.TableHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the AHibernate SQLite ORM's BaseDaoImpl: maps the model class named by the subclass's
 * type argument to its table through the annotations. Every operation opens the helper's
 * database and closes it when done.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final String tableName;
    private final List<Field> fields;
    private final Field idField;

    @SuppressWarnings("unchecked")
    public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.tableName = TableHelper.getTableName(clazz);
        this.fields = TableHelper.getColumnFields(clazz);
        this.idField = TableHelper.getIdField(fields);
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public long insert(T entity) {
        ContentValues values = toContentValues(entity);
        boolean generatedId = false;
        if (idField != null && TableHelper.isIntegerType(idField.getType())) {
            // A zero id lets SQLite assign the next one.
            if ((Integer) getValue(idField, entity) == 0) {
                values.remove(TableHelper.getColumnName(idField));
                generatedId = true;
            }
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            long rowId = db.insert(tableName, null, values);
            if (generatedId && rowId != -1) {
                setValue(idField, entity, (int) rowId);
            }
            return rowId;
        } finally {
            db.close();
        }
    }

    @Override
    public void update(T entity) {
        if (idField == null) {
            throw new IllegalStateException(clazz.getName() + " has no @Id column");
        }
        String idColumn = TableHelper.getColumnName(idField);
        ContentValues values = toContentValues(entity);
        values.remove(idColumn);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.update(tableName, values, idColumn + " = ?", new String[]{String.valueOf(getValue(idField, entity))});
        } finally {
            db.close();
        }
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(tableName, null, null);
        } finally {
            db.close();
        }
    }

    @Override
    public List<T> find() {
        return find(null, null, null, null, null, null, null);
    }

    @Override
    public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    @Override
    public void execSql(String sql, Object[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if (selectionArgs == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, selectionArgs);
            }
        } finally {
            db.close();
        }
    }

    @Override
    public boolean isExist(String sql, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    private ContentValues toContentValues(T entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String column = TableHelper.getColumnName(field);
            Object value = getValue(field, entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else {
                // Strings and booleans ("true"/"false") as text.
                values.put(column, String.valueOf(value));
            }
        }
        return values;
    }

    private T fromCursor(Cursor cursor) {
        T entity;
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
        for (Field field : fields) {
            int index = cursor.getColumnIndex(TableHelper.getColumnName(field));
            if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive())) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                value = null;
            } else if (type == int.class) {
                value = cursor.getInt(index);
            } else if (type == boolean.class) {
                String text = cursor.getString(index);
                value = "true".equalsIgnoreCase(text) || "1".equals(text);
            } else {
                value = cursor.getString(index);
            }
            setValue(field, entity, value);
        }
        return entity;
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setValue(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
