/*
 * Response wrapper holding a list of MarkUp entries in its markUps field.
 */
package id.co.tortevo.model.response;

import id.co.tortevo.api.voice.MarkUp;

import java.util.List;

public class MarkUpResponse {
    private List<MarkUp> markUps;

    public List<MarkUp> getMarkUps() {
        return markUps;
    }
}
