/*
 * Persists a barcode string with a long amount as a Sugar ORM table row.
 */
package id.co.tortevo.model;

import com.orm.SugarRecord;

public class BarcodeRecord extends SugarRecord {

    /**
     * Sugar ORM needs this no-argument constructor to rebuild records when reading rows back.
     */
    public BarcodeRecord(){

    }

    public String barcode;
    public long amount;

    public void setBarcode(String barcode){
        this.barcode = barcode;
    }

    public void setAmount(long amount){
        this.amount = amount;
    }
}
