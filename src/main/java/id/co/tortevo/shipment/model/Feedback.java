/*
 * Holds a comment string and a whole-number score, read from the keys "comment" and "score".
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feedback {
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("score")
    @Expose
    private Integer score;
}
