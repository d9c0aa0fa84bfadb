package id.co.tortevo.model;

/**
 * One row of the financial report: an id, a label and its value text.
 */
public class TransactionDetail {
    private int id;
    private String nameTransaksi;
    private String valueTransaksi;

    /**
     * The value is already text, so any number formatting must happen before construction.
     */
    public TransactionDetail(int id, String nameTransaksi, String valueTransaksi) {
        this.id = id;
        this.nameTransaksi = nameTransaksi;
        this.valueTransaksi = valueTransaksi;
    }

    public String getNameTransaksi() {
        return nameTransaksi;
    }

    public String getValueTransaksi() {
        return valueTransaksi;
    }
}
