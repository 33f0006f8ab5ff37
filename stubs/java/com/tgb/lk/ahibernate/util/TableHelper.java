package com.tgb.lk.ahibernate.util;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement for the AHibernate SQLite ORM: reads the @Table, @Column and @Id
 * annotations of a model class and builds its table's DDL. Columns are int, boolean or String
 * fields; booleans are stored as the text "true" or "false".
 */
public class TableHelper {

    /**
     * The @Table name, or the simple class name when the class has none.
     */
    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getSimpleName();
    }

    /**
     * The @Column fields of the class, made accessible.
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /**
     * The @Id field, or null when the class has none.
     */
    public static Field getIdField(List<Field> fields) {
        for (Field field : fields) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        return null;
    }

    public static boolean isIntegerType(Class<?> type) {
        return type == int.class;
    }

    public static String getCreateTableSql(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(getTableName(clazz)).append(" (");
        List<Field> fields = getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i > 0 ? ", " : "").append(getColumnName(field)).append(' ')
                    .append(isIntegerType(field.getType()) ? "INTEGER" : "TEXT");
            if (field.isAnnotationPresent(Id.class)) {
                sql.append(isIntegerType(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(")").toString();
    }

    public static String getDropTableSql(Class<?> clazz) {
        return "DROP TABLE IF EXISTS " + getTableName(clazz);
    }
}
