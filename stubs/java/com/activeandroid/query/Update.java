// Stand-in for ActiveAndroid's com.activeandroid.query.Update (library not served by any Maven registry).
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Start of an "UPDATE table SET ..." statement.
 */
public final class Update {
    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Set set(String set, Object... args) {
        return new Set(mType, set, args);
    }
}
