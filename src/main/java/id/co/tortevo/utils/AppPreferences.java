/*
 * Wraps one app-wide SharedPreferences store behind static getters and putters, opening it lazily
 * on first use. The store is encrypted with a key from the Android keystore, or is a plain private
 * file under the same name when encrypted setup throws. Objects and lists are kept as Gson JSON
 * strings keyed by their class name, and every write is committed synchronously before the call
 * returns.
 */
package id.co.tortevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.gson.Gson;

import id.co.tortevo.MyApplication;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public class AppPreferences {
    /**
     * Null until getPrefs runs; every other member reaches the store through getPrefs, so the
     * store is always opened first.
     */
    public static SharedPreferences prefs;

    public static void clear2() {
        getEditor().clear().commit();
    }

    public static void remove2(String key) {
        getEditor().remove(key).commit();
    }

    public static SharedPreferences.Editor getEditor() {
        getPrefs();
        return prefs.edit();
    }

    public static SharedPreferences getPrefs()
    {
        if (prefs == null) {
            try {
                // Creates the master key on first run and returns the same alias on later runs.
                String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                prefs = EncryptedSharedPreferences.create(
                        "id.co.tortevo",
                        mainKeyAlias,
                        MyApplication.getInstance().getApplicationContext(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );

            } catch (GeneralSecurityException | IOException e1) {
                // This fallback opens an unencrypted private store under the same file name, so
                // callers keep working after a keystore or file error.
                prefs = MyApplication.getInstance().getSharedPreferences(
                        "id.co.tortevo", Context.MODE_PRIVATE);
            }

        }
        return prefs;
    }

    public static Boolean getBoolean2 (String key, Boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static <T> T getObject(Class<T> clazz, T defaultVal) {
        // A missing key yields null, which Gson turns into null, so defaultVal is returned; only
        // one value per class can be stored.
        String jsonString = getPrefs().getString(clazz.getName(), null);
        Object object = getGson().fromJson(jsonString, clazz);
        T res = null;
        if (object != null) {
            res = (T) object;
        } else {
            res = defaultVal;
        }
        return res;
    }

    public static Long getLong2 (String key, Long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static String getString2 (String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static void putBoolean2 (String key, Boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static <T> void putObject(Class<T> clazz, T value) {
        String json = getGson().toJson(value);
        getEditor().putString(clazz.getName(), json).commit();
    }

    /**
     * Keyed by the list's own class, so two lists of the same List class, for example two
     * ArrayLists, overwrite each other.
     */
    public static <T> void putList(Class<? extends List> clazz, List<T> value) {
        String json = getGson().toJson(value);
        getEditor().putString(clazz.getName(), json).commit();
    }

    public static void putLong2 (String key, Long value) {
        getEditor().putLong(key, value).commit();
    }

    public static void putString2 (String key, String value) {
        getEditor().putString(key, value).commit();
    }
}
