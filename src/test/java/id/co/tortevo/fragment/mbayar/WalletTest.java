package id.co.tortevo.fragment.mbayar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.fragment.mbayar.historymerchant.HistoryMerchantMBayarAC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The mBayar wallet: balance and history on the wallet tab (H8). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static final String CUSTOMER = "081234567801";

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** A first run, signing in, then the splash opens the dashboard; the user picks a tab in the bottom bar. */
    static NewDashboardActivity openDashboard(String phone, int tab) throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        AppTestSupport.storeSignedInUser(phone);
        Intent intent = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        AppTestSupport.waitForNextActivity(dashboard, 3000);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_nav)).setSelectedItemId(tab);
        AppTestSupport.waitForNextActivity(dashboard, 1000);
        return dashboard;
    }

    @Test
    public void theWalletTabShowsTheBalanceAndTheHistoryListsTheLedger() throws Exception {
        NewDashboardActivity dashboard = openDashboard(CUSTOMER, R.id.wallet);
        assertEquals("250,000", ((TextView) dashboard.findViewById(R.id.textBalance)).getText().toString());
        assertEquals("Budi Santoso", ((TextView) dashboard.findViewById(R.id.textAccountName)).getText().toString());

        dashboard.findViewById(R.id.btnHistoryMerchant).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 1000);
        assertEquals(HistoryMerchantMBayarAC.class.getName(), next.getComponent().getClassName());
        HistoryMerchantMBayarAC history = Robolectric.buildActivity(HistoryMerchantMBayarAC.class, next).setup().get();
        AppTestSupport.waitForNextActivity(history, 2000);
        String shown = AppTestSupport.shownTexts(history);
        assertTrue(shown, shown.contains("- Rp 50,000") && shown.contains("Pembayaran tagihan PLN sebesar Rp 50,000\nRef ID : PY2026111502"));
        assertTrue(shown, shown.contains("+ Rp 300,000") && shown.contains("Top Up sebesar Rp 300,000"));
        assertTrue(shown, shown.indexOf("50,000") < shown.indexOf("300,000"));
    }
}
