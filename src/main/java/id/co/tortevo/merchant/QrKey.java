/*
 * Holds a key and a qrcode text; only key has a getter.
 */
package id.co.tortevo.merchant;

public class QrKey {
    private String key;
    private String qrcode;

    public String getKey() {
        return key;
    }
}
