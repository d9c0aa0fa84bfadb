/*
 * Parses a JSON reply holding a data field and a meta object into a status code, a list of
 * messages and the raw data text. The constructor does all the parsing, and afterwards the object
 * only holds values. getCode, getBody and the getMessage variants return the same fields as the
 * plain getters.
 */
package id.co.tortevo.retrofit;

import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    private int statusCode;
    private List<String> messages;
    private String data;

    public ApiResponse(String jsonResponse) {
        try {
            JSONObject object = new JSONObject(jsonResponse);
            GlobalFunction.log("Response : " + jsonResponse);
            String meta = object.optString("meta");
            setData(object.optString("data"));
            // meta is read as text and parsed again. If it is missing, optString gives an empty
            // string and the parse throws. The catch then leaves statusCode at 0 and messages
            // null, although data is already set.
            JSONObject metaJson = new JSONObject(meta);
            int code = 0;
            // code wins over error_code when both exist; with neither, the status stays 0.
            if (metaJson.has("code")) {
                code = metaJson.optInt("code");
            } else if (metaJson.has("error_code")) {
                code = metaJson.optInt("error_code");
            }
            setStatusCode(code);
            messages = new ArrayList<>();
            // messages may be an array or a single value, under either messages or message.
            // Example: {"messages":["a","b"]} yields [a, b], while {"message":"x"} yields [x].
            JSONArray messagesJson;
            if (metaJson.has("messages")) {
                messagesJson = metaJson.optJSONArray("messages");
            } else {
                messagesJson = metaJson.optJSONArray("message");
            }
            if (messagesJson != null) {
                for (int i = 0; i < messagesJson.length(); i++) {
                    messages.add(messagesJson.getString(i));
                }
            } else {
                String messages = metaJson.has("messages") ? metaJson.optString("messages") : metaJson.optString("message");
                this.messages.add(messages);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getData() {
        return data;
    }

    public List<String> getMessages() {
        return messages;
    }

    public int getCode() {
        return statusCode;
    }

    public String getBody() {
        return data;
    }

    public String getMessage(String join) {
        return joinMessages(join);
    }

    public String getMessages(String join) {
        return joinMessages(join);
    }

    /**
     * Example: messages [a, b, c] joined with ", " give "a, b, c"; a null join acts like an empty
     * one.
     */
    public String joinMessages(String join) {

        if (join == null) join = "";

        StringBuilder builder = new StringBuilder();

        if (messages == null) return "unkwon messages";

        for (int i = 0; i < messages.size(); i++) {
            builder.append(messages.get(i));
            // The separator goes between entries, never after the last one.
            if (i < messages.size() - 1) {
                builder.append(join);
            }
        }

        return builder.toString();
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setData(String data) {
        this.data = data;
    }
}
