/*
 * Response wrapper holding a list of AdvertiseImage entries in its advertises field.
 */
package id.co.tortevo.model.response;

import id.co.tortevo.api.voice.AdvertiseImage;

import java.util.List;

public class AdvertiseResponse {
    private List<AdvertiseImage> advertises;

    public List<AdvertiseImage> getAdvertises() {
        return advertises;
    }
}
