/*
 * Builds an outgoing message body whose title id, message text and auth token Gson writes as
 * title_id, messages and auth_token. It has no getters, so nothing here reads the values back.
 */
package id.co.tortevo.api.voice;

import com.google.gson.annotations.SerializedName;

public class TitledMessage {

    @SerializedName("title_id")
    private int titleId;

    @SerializedName("messages")
    private String messages;

    @SerializedName("auth_token")
    private String authToken;

    public TitledMessage(int titleId, String messages, String authToken) {
        this.titleId = titleId;
        this.messages = messages;
        this.authToken = authToken;
    }
}
