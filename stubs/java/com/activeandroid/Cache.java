// Stand-in for ActiveAndroid's com.activeandroid.Cache (library not served by any Maven registry).
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the open database and the tables made in it. A model's table is created the first time
 * the class is used; classes named (comma separated) in the manifest meta-data AA_MODELS are
 * created when the database opens. AA_DB_NAME names the file (default Application.db).
 */
public final class Cache {
    private static SQLiteDatabase sDatabase;
    private static final Map<Class<? extends Model>, TableInfo> sTableInfos = new HashMap<>();

    private Cache() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle meta = null;
        try {
            meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String name = meta != null && meta.getString("AA_DB_NAME") != null ? meta.getString("AA_DB_NAME") : "Application.db";
        // A second initialize closes and reopens the database and forgets its tables, unlike
        // ActiveAndroid, which ignores a repeated call.
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        sTableInfos.clear();
        if (meta != null && meta.getString("AA_MODELS") != null) {
            for (String model : meta.getString("AA_MODELS").split(",")) {
                try {
                    getTableInfo((Class<? extends Model>) Class.forName(model.trim()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("AA_MODELS: " + model, e);
                }
            }
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return sDatabase;
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            openDatabase().execSQL(info.createTableSql());
            sTableInfos.put(type, info);
        }
        return info;
    }

    public static String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getTableName();
    }
}
