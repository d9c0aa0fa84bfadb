package id.co.tortevo.model;

/**
 * EventBus event; subscribers compare message with the command they handle, e.g. "REFRESH".
 */
public class ResultMessage {

    /**
     * Final, so the command text can't change after the event is posted.
     */
    public final String message;

    public ResultMessage(String message) {
        this.message = message;
    }
}
