// Stand-in for ActiveAndroid's com.activeandroid.ActiveAndroid (library not served by any Maven registry).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Entry point: initialize once from the Application, then use transactions on the shared database.
 */
public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
