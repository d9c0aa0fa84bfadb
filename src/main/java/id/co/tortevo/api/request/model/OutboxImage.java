package id.co.tortevo.api.request.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A photo waiting for UploadingService. The service selects rows by outlet_id (the id it is
 * started with) and sends that id as the user id, so setIdApi and setOutletId write the same
 * column.
 */
@Table(name = "OutboxImage")
public class OutboxImage extends Model {

    /**
     * The one id column. setIdApi, setOutletId and getUserId all read or write it.
     */
    @Column(name = "outlet_id")
    private long outletId;

    @Column(name = "retail_cat_id")
    private String retailCatId;

    @Column(name = "uri")
    private String uri;

    @Column(name = "auth_token")
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Returns the outlet id, which UploadingService sends as the user id.
     */
    public long getUserId() {
        return outletId;
    }

    public void setIdApi(long idApi) {
        this.outletId = idApi;
    }

    public void setOutletId(long outletId) {
        this.outletId = outletId;
    }

    /**
     * setPath and setUri write the same uri column, so the later call wins.
     */
    public void setPath(String path) {
        this.uri = path;
    }

    public void setRetailCatId(String retailCatId) {
        this.retailCatId = retailCatId;
    }

    public void setToken(String token) {
        this.authToken = token;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
