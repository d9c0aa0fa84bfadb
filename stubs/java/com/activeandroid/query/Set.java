// Stand-in for ActiveAndroid's com.activeandroid.query.Set (library not served by any Maven registry).
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SET part of an Update; the values of SET and WHERE go in as SQL parameters, in that order.
 */
public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private String mWhere;
    private final List<Object> mArguments = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object... args) {
        mType = type;
        mSet = set;
        Collections.addAll(mArguments, args);
    }

    public Set where(String where, Object... args) {
        mWhere = where;
        Collections.addAll(mArguments, args);
        return this;
    }

    public void execute() {
        Cache.openDatabase().execSQL("UPDATE " + Cache.getTableName(mType) + " SET " + mSet
                + (mWhere != null ? " WHERE " + mWhere : ""), mArguments.toArray());
    }
}
