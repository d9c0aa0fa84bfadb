// Stand-in for ActiveAndroid's com.activeandroid.query.From (library not served by any Maven registry).
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The table part of a Select or Delete. Each where() call is joined to the earlier ones with AND;
 * its "?" placeholders take the given values as SQL parameters.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mSelect;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<>();
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type, boolean select) {
        mType = type;
        mSelect = select;
    }

    public From where(String clause, Object... args) {
        if (clause == null || clause.trim().isEmpty()) {
            return this; // callers pass an empty filter for "all rows"
        }
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        Collections.addAll(mArguments, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    /**
     * Runs the query and returns its rows; a Delete returns an empty list.
     */
    public <T extends Model> List<T> execute() {
        String table = Cache.getTableName(mType);
        String where = mWhere.length() > 0 ? " WHERE " + mWhere : "";
        if (!mSelect) {
            Cache.openDatabase().execSQL("DELETE FROM " + table + where, mArguments.toArray());
            // A Delete yields an empty list here, whereas ActiveAndroid's From returns null.
            return new ArrayList<>();
        }
        String sql = "SELECT * FROM " + table + where
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "")
                + (mLimit != null ? " LIMIT " + mLimit : "");
        return SQLiteUtils.rawQuery(mType, sql, SQLiteUtils.toStrings(mArguments.toArray()));
    }

    public <T extends Model> T executeSingle() {
        if (mSelect) {
            limit(1);
        }
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
