// Stand-in for ActiveAndroid's com.activeandroid.TableInfo (library not served by any Maven registry).
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Table name and @Column fields (inherited ones included) of one Model subclass.
 */
public final class TableInfo {
    private final String mTableName;
    private final Map<Field, String> mColumnNames = new LinkedHashMap<>();

    public TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumnNames.put(field, column.name().isEmpty() ? field.getName() : column.name());
                }
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public Set<Field> getFields() {
        return mColumnNames.keySet();
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }

    /**
     * The row id is the autoincrement "Id" column; strings are TEXT, floating point REAL, and
     * integers and booleans INTEGER.
     */
    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> entry : mColumnNames.entrySet()) {
            Class<?> type = entry.getKey().getType();
            String sqlType = type == String.class ? "TEXT"
                    : type == double.class || type == Double.class || type == float.class || type == Float.class ? "REAL"
                    : "INTEGER";
            sql.append(", ").append(entry.getValue()).append(' ').append(sqlType);
            if (entry.getKey().getAnnotation(Column.class).unique()) {
                sql.append(" UNIQUE");
            }
        }
        return sql.append(')').toString();
    }
}
