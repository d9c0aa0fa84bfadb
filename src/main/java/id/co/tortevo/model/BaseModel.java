/*
 * ActiveAndroid base entity that gives every subclass created and updated timestamp columns,
 * mapped to the same JSON keys.
 */
package id.co.tortevo.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

public class BaseModel extends Model {

    @SerializedName("updated_at")
    @Column(name = "updated_at")
    private long updatedAt;

    @SerializedName("created_at")
    @Column(name = "created_at")
    private long createdAt;

    /**
     * Pads a positive value with trailing zeros until it has 13 digits and stores the result back
     * in the field, so 1234567890 becomes 1234567890000. Values of 13 or more digits, zero and
     * negatives come back unchanged.
     */
    public long getCreatedAt() {
        if (createdAt > 0) {
            for (; ("" + createdAt).length() < 13; )
                createdAt = createdAt * 10;
        }
        return createdAt;
    }

    /**
     * Applies the same in-place padding as getCreatedAt to updatedAt.
     */
    public long getUpdatedAt() {
        if (updatedAt > 0) {
            for (; ("" + updatedAt).length() < 13; )
                updatedAt = updatedAt * 10;
        }
        return updatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
