package id.co.tortevo.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.Gson;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.menu.topupcash.InputDataUserWKA;
import id.co.tortevo.activity.menu.topupcash.KonfirmDirectWKA;
import id.co.tortevo.api.voice.NotificationItem;
import id.co.tortevo.viewholder.StatusHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** M2 the old dashboard (started by its own intent, or from the notifications screen): its wallet and transactions tabs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardWKATest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        AppTestSupport.storeSignedInUser("081234567801");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The wallet tab's cash top-up: the user's Tortevo ID and the amount, sent from the input screen. */
    private static Intent topUpCash(String userId, String amount) throws Exception {
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, new Intent().putExtra("OPEN", "MY_WALLET")).setup().get();
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.viewPager)).getCurrentItem());
        dashboard.findViewById(R.id.regularTopupCashButton).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        assertEquals(InputDataUserWKA.class.getName(), next.getComponent().getClassName());
        InputDataUserWKA input = Robolectric.buildActivity(InputDataUserWKA.class, next).setup().get();
        ((TextInputLayout) input.findViewById(R.id.til_user_id)).getEditText().setText(userId);
        ((TextInputLayout) input.findViewById(R.id.til_amount)).getEditText().setText(amount);
        ShadowToast.reset();
        input.findViewById(R.id.button_next).performClick();
        return AppTestSupport.waitForNextActivity(input, 5000);
    }

    @Test
    public void aCashTopUpMovesTheAgentsBalanceToTheUser() throws Exception {
        Intent next = topUpCash("1021", "100000");
        assertEquals(KonfirmDirectWKA.class.getName(), next.getComponent().getClassName());
        KonfirmDirectWKA confirm = Robolectric.buildActivity(KonfirmDirectWKA.class, next).setup().get();
        String shown = ((TextView) confirm.findViewById(R.id.tv_confirm_data)).getText().toString();
        assertTrue(shown, shown.contains("name: Dewi Lestari") && shown.contains("nominal: 100000"));
        assertEquals(400000, StubServer.account("081234567801").get("total_balance").getAsLong());
        assertEquals(100000, StubServer.account("081234567821").get("total_balance").getAsLong());
    }

    @Test
    public void aCashTopUpAboveTheBalanceIsRefused() throws Exception {
        assertNull(topUpCash("1021", "600000"));
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        assertEquals(500000, StubServer.account("081234567801").get("total_balance").getAsLong());
    }

    @Test
    public void aNotificationOpensTheTransactionsTab() throws Exception {
        new Gson().fromJson("{\"title\":\"Transaksi sukses\",\"message\":\"Pulsa 10.000 terkirim\",\"date\":1765600000000}",
                NotificationItem.class).save();
        NotificationsWKA notifications = Robolectric.buildActivity(NotificationsWKA.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.listView);
        AppTestSupport.layOut(list);
        StatusHolder row = (StatusHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Transaksi sukses", row.getTitleText().getText().toString());
        row.getContainer().performClick();
        Intent next = AppTestSupport.waitForNextActivity(notifications, 2000);
        assertEquals(DashboardWKA.class.getName(), next.getComponent().getClassName());
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, next).setup().get();
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.viewPager)).getCurrentItem());
        View screen = dashboard.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(AppTestSupport.layOut(screen)).contains("TRX5001"));
        String shown = AppTestSupport.shownTexts(screen);
        assertTrue(shown, shown.contains("TRX5001"));
    }
}
