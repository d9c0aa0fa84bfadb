package id.co.tortevo.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<Object>, built with a reference to an AdapterPassangerAdault or an
 * AdapterPassangerInflant.
 */
class ObjectListTypeToken extends TypeToken<List<Object>> {
    final AdapterPassangerAdault adapterPassangerAdault;
    final AdapterPassangerInflant adapter;

    ObjectListTypeToken(AdapterPassangerAdault adapterPassangerAdault) {
        super();
        this.adapterPassangerAdault = adapterPassangerAdault;
        this.adapter = null;
    }

    ObjectListTypeToken(AdapterPassangerInflant adapter) {
        this.adapter = adapter;
        this.adapterPassangerAdault = null;
    }
}
