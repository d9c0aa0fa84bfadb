/*
 * Stores a titled message with its sender and reply in the ModelMessages table, one row per server
 * message.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "ModelMessages")
public class Message2 extends BaseModel {

    /**
     * The column is named from_message while the JSON key is from.
     */
    @Column(name = "from_message")
    @SerializedName("from")
    private String from;

    /**
     * The server sends this id as message_id, and the unique id_api column keeps one row per
     * message.
     */
    @Column(name = "id_api", unique = true)
    @SerializedName("message_id")
    private long idApi;

    @Column(name = "message")
    @SerializedName("message")
    private String message;

    @Column(name = "reply_message")
    @SerializedName("reply_message")
    private String reply;

    @Column(name = "title")
    @SerializedName("title")
    private String title;

    public String getFrom() {
        return from;
    }

    public long getIdApi() {
        return idApi;
    }

    public String getMessage() {
        return message;
    }

    public String getReply() {
        return reply;
    }

    public String getTitle() {
        return title;
    }
}
