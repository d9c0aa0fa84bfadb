// Stand-in for ActiveAndroid's com.activeandroid.util.SQLiteUtils (library not served by any Maven registry).
package com.activeandroid.util;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class SQLiteUtils {
    private SQLiteUtils() {
    }

    /**
     * Runs a SELECT on the type's table (created first if needed) and turns each row into an
     * instance of the type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] selectionArgs) {
        Cache.getTableInfo(type);
        List<T> entities = new ArrayList<>();
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                // This always creates a new instance, whereas ActiveAndroid reuses an entity
                // already cached under the same id.
                T entity = (T) type.getDeclaredConstructor().newInstance();
                entity.loadFromCursor(cursor);
                entities.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
        return entities;
    }

    /**
     * Query parameters as text (booleans as 1/0); SQLite's column affinity compares them as
     * numbers against numeric columns.
     */
    public static String[] toStrings(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            strings[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return strings;
    }
}
