package id.co.tortevo.activity;

/**
 * The store owner's incoming W-Cash Toko payments: the same store wallet transactions as
 * WCashTokoHistoryAC, under the store's title.
 */
public class InboundTokoAC extends WCashTokoHistoryAC {

    @Override
    protected void loadData() {
        super.loadData();
        // Set after super.loadData, so this title replaces the parent's.
        setTitle("Pembayaran Masuk");
    }

    @Override
    public void onBackPressed() {
        // Back returns to store management.
        openManageToko();
    }
}
