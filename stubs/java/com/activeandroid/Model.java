// Stand-in for ActiveAndroid's com.activeandroid.Model (library not served by any Maven registry).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;

/**
 * Base of stored entities: the row id is kept in mId, the @Column fields in the columns.
 */
public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row the first time (the id becomes the new row id, or -1 if the insert fails,
     * e.g. on a unique conflict), later updates the row with this id. Returns the id.
     */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getFields()) {
                String column = info.getColumnName(field);
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    // Model references are stored as their text here; ActiveAndroid stores the
                    // referenced row's id.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, values);
        } else {
            db.update(info.getTableName(), values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        Cache.openDatabase().delete(Cache.getTableName(getClass()), "Id=?", new String[]{String.valueOf(mId)});
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id=?", id).executeSingle();
    }

    /**
     * Fills the id and every @Column field that has a column in the cursor's current row. A NULL
     * leaves primitive fields unchanged.
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex("Id");
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Field field : info.getFields()) {
                int index = cursor.getColumnIndex(info.getColumnName(field));
                if (index < 0) {
                    continue;
                }
                // Only String, numeric and boolean fields are filled here; enum and Model-typed
                // fields stay unchanged, whereas ActiveAndroid loads them as well.
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(this, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(this, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
