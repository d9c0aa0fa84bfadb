package id.co.tortevo.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<Object>, built with a reference to an AdapterPassangerAdault.
 */
class ObjectListTypeToken extends TypeToken<List<Object>> {
    final AdapterPassangerAdault adapterPassangerAdault;

    ObjectListTypeToken(AdapterPassangerAdault adapterPassangerAdault) {
        super();
        this.adapterPassangerAdault = adapterPassangerAdault;
    }
}
