package com.tgb.lk.ahibernate.dao;

import java.util.List;

/**
 * Replaces the AHibernate SQLite ORM's BaseDao: the operations on the table of one annotated
 * model class.
 */
public interface BaseDao<T> {

    /**
     * Inserts a row and returns its row id, or -1 on failure.
     */
    long insert(T entity);

    /**
     * Writes every column of the row whose id equals the entity's @Id field.
     */
    void update(T entity);

    void deleteAll();

    List<T> find();

    /**
     * Same arguments as SQLiteDatabase.query; a null columns array reads every column.
     */
    List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy, String limit);

    /**
     * Runs a statement that returns no rows; selectionArgs may be null.
     */
    void execSql(String sql, Object[] selectionArgs);

    /**
     * True when the query returns at least one row.
     */
    boolean isExist(String sql, String[] selectionArgs);
}
