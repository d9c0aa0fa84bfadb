/*
 * Stores a received notification in ModelNotifications, extending ActiveAndroid's Model directly
 * rather than BaseModel as the other tables here do. data and type_id are stored but have no
 * getters.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "ModelNotifications")
public class NotificationItem extends Model {

    @Column(name = "data")
    @SerializedName("data")
    private String data;

    /**
     * A long read as-is from the JSON date key; getDate() returns it without conversion.
     */
    @Column(name = "date")
    @SerializedName("date")
    private long date;

    @Column(name = "message")
    @SerializedName("message")
    private String message;

    @Column(name = "title")
    @SerializedName("title")
    private String title;

    @Column(name = "type_id")
    @SerializedName("type_id")
    private int typeId;

    public long getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
