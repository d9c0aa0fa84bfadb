/*
 * Extends HashedEntity with a description and a long nominal amount, both read-only.
 */
package id.co.tortevo.merchant;

public class TopupInfo extends HashedEntity{
    private String description;
    private long nominal;

    public String getDescription() {
        return description;
    }

    public long getNominal() {
        return nominal;
    }
}
