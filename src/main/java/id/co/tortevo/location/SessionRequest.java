/*
 * Wraps an optional RegistrationRequest under session, together with a version string. Both are
 * serialized with the Gson from GlobalFunction.createGson.
 */
package id.co.tortevo.location;

import id.co.tortevo.utils.GlobalFunction;

public class SessionRequest {

    private RegistrationRequest session;
    private String version;

    /**
     * Leaves session null; AuthenticatedSessionRequest builds on this constructor.
     */
    public SessionRequest(String version) {
        this.version = version;
    }

    public String toJson() {
        return GlobalFunction.createGson().toJson(this);
    }

    public SessionRequest(RegistrationRequest session, String version) {
        this.session = session;
        this.version = version;
    }

}
