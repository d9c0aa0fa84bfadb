/*
 * Response wrapper holding a list of DownlineUser entries in its downlines field.
 */
package id.co.tortevo.model.response;

import id.co.tortevo.api.voice.DownlineUser;

import java.util.List;

public class DownlineResponse {
    private List<DownlineUser> downlines;

    public List<DownlineUser> getDownlines() {
        return downlines;
    }
}
