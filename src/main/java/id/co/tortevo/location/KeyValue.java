/*
 * Pair of an integer type and a string value, carried together as one payload.
 */
package id.co.tortevo.location;

public class KeyValue {
    private int type;
    private String value;

    public KeyValue(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
