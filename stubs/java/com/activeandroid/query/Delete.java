// Stand-in for ActiveAndroid's com.activeandroid.query.Delete (library not served by any Maven registry).
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Start of a "DELETE FROM table" statement.
 */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
