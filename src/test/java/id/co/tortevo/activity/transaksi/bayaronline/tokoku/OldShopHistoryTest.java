/*
 * Places an order through the older cart endpoints for the agent, then opens the shop order
 * history and checks that the order's code, its waiting status and its item are listed, and that
 * the "Done" toggle shows the empty state. setUp signs the agent in and tearDown stops the stub
 * server.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.location.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The older shop order history, started by its intent: the order paid is listed under its status, and no finished order under "Done". */
@RunWith(RobolectricTestRunner.class)
public class OldShopHistoryTest {

    private static final String AGENT = "081234567801"; // wallet PIN 123456
    private User user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.signIn(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void listsThePaidOrderUnderItsStatus() throws Exception {
        // An order paid as the older cart's order screen pays it.
        AppTestSupport.post("/v1/line_items", "{\"auth_token\":\"" + user.getToken() + "\",\"product_id\":603,\"qty\":2}");
        // The order uses cart 31 and the same product and quantity as the line item just added,
        // paid with "wcash".
        AppTestSupport.post("/v1/orders/create_new", "{\"auth_token\":\"" + user.getToken() + "\",\"cart_id\":31,\"orders\":{\"merchant_address_id\":801,"
                + "\"rate_id\":41,\"courier_name\":\"JNE\",\"payment_code\":\"wcash\",\"password\":\"E1DB6F0379E148A24BE84916D1457BD0\","
                + "\"order_items_attributes\":[{\"product_id\":603,\"qty\":2}]}}");
        // The code is read back from the stub's shop state and prefixed with "#", the form in
        // which the list shows it.
        String code = "#" + StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject().get("code").getAsString();

        TransactionHistoryEcommerceKuWKAND history = Robolectric.buildActivity(TransactionHistoryEcommerceKuWKAND.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionHistoryEcommerceKuWKAND.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The history is fetched asynchronously, so the test waits until the adapter has at least
        // one row.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Laying out the list binds its rows, so their texts can be read.
        String shown = AppTestSupport.shownTexts(AppTestSupport.layOut(list));
        // The shown text is the failure message, so a failed check prints what was on screen; the
        // trailing line breaks require the code and the status to be whole texts, not the start of
        // longer ones.
        assertTrue(shown, shown.contains(code + "\n") && shown.contains("Menunggu Konfirmasi\n") && shown.contains("Teh Melati 25 kantong"));

        history.findViewById(R.id.toggleDone).performClick();
        // The only order is still waiting, so the "Done" view has nothing to list and shows the
        // empty state.
        AppTestSupport.waitFor(() -> history.findViewById(R.id.emptyStateView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyStateView).getVisibility());
    }
}
