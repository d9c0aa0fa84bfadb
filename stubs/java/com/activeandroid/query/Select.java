// Stand-in for ActiveAndroid's com.activeandroid.query.Select (library not served by any Maven registry).
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Start of a "SELECT * FROM table" query.
 */
public final class Select {
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
