package id.co.tortevo.model;

import com.orm.SugarRecord;

/**
 * Persisted through SugarRecord: a product in the local stock list, found by barcode.
 */
public class StockProduct extends SugarRecord {

    /**
     * SugarRecord needs this no-argument constructor to load rows, so keep it.
     */
    public StockProduct() {
    }

    public String barcode;
    public String name;
    public long stock;

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public long getStock() {
        return stock;
    }
}
