package id.co.tortevo.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A Gson type token for List<Object> that keeps a reference to the adapter.
 */
class ObjectListTypeToken extends TypeToken<List<Object>> {
    final AdapterPassangerInflant adapter;

    ObjectListTypeToken(AdapterPassangerInflant adapter) {
        this.adapter = adapter;
    }
}
