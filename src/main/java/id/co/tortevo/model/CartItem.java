package id.co.tortevo.model;

import com.orm.SugarRecord;

/**
 * Persisted through SugarRecord: one scanned item of the stock-in list, found by barcode.
 */
public class CartItem extends SugarRecord {

    /**
     * SugarRecord builds rows through this no-argument constructor, so keep it when adding others.
     */
    public CartItem() {
    }

    public String barcode;
    public String name;
    public long price;
    public long qty;

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public long getQty() {
        return qty;
    }
}
