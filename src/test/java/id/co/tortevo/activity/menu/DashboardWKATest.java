/*
 * Exercises the older DashboardWKA, built in Robolectric with or without an intent. It covers cash
 * top-ups and sales fills from the wallet tab, tiles on the home tab, and a stored notification
 * that reopens the dashboard on its transactions tab. setUp signs in the same agent before each
 * test, tearDown stops the server, and balances are checked on StubServer's accounts. fillBalance
 * is the shared path for both wallet flows: it opens the input screen, types the user ID and
 * amount, and returns what the send starts, or null when the send is refused. tapHomeTile builds a
 * fresh dashboard on every call.
 */
package id.co.tortevo.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import id.co.tortevo.activity.menu.sales.balance.InputBalanceUserWKA;
import id.co.tortevo.activity.menu.sales.balance.KonfirmBalanceWKA;
import id.co.tortevo.activity.menu.topupcash.InputDataUserWKA;
import id.co.tortevo.activity.menu.topupcash.KonfirmDirectWKA;
import id.co.tortevo.api.voice.NotificationItem;
import id.co.tortevo.activity.transaksi.booking.train.TiketKeretaWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiChooserTypeWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiPdamWKA;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackChooseProductWKA;
import id.co.tortevo.viewholder.ImageHolder;
import id.co.tortevo.viewholder.StatusHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old dashboard (started by its own intent, or from the notifications screen): its wallet and transactions tabs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardWKATest {

    @Before
    public void setUp() throws Exception {
        // The agent starts with a total_balance of 500,000, the figure every balance check below
        // subtracts from.
        AppTestSupport.signIn("081234567801");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The wallet tab's cash top-up: the user's Tortevo ID and the amount, sent from the input screen. */
    private static Intent topUpCash(String userId, String amount) throws Exception {
        return fillBalance(R.id.regularTopupCashButton, InputDataUserWKA.class, userId, amount);
    }

    /** Taps the wallet tab's button, types the user's Tortevo ID and the amount on the input screen it opens, and sends them. */
    private static Intent fillBalance(int button, Class<? extends InputDataUserWKA> screen, String userId, String amount) throws Exception {
        // The OPEN extra set to MY_WALLET makes the dashboard start on page 1 of its pager, which
        // the next line checks before a wallet button is tapped.
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, new Intent().putExtra("OPEN", "MY_WALLET")).setup().get();
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.viewPager)).getCurrentItem());
        dashboard.findViewById(button).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen class comes from the caller. InputBalanceUserWKA is a subclass of
        // InputDataUserWKA, so both share the til_user_id, til_amount and button_next views used
        // here.
        InputDataUserWKA input = Robolectric.buildActivity(screen, next).setup().get();
        ((TextInputLayout) input.findViewById(R.id.til_user_id)).getEditText().setText(userId);
        ((TextInputLayout) input.findViewById(R.id.til_amount)).getEditText().setText(amount);
        // Reset so that a refusal toast read afterwards belongs to this send.
        ShadowToast.reset();
        input.findViewById(R.id.button_next).performClick();
        // Null means the input screen started nothing within 5 seconds, as happens when the amount
        // is refused.
        return AppTestSupport.waitForNextActivity(input, 5000);
    }

    @Test
    public void aCashTopUpMovesTheAgentsBalanceToTheUser() throws Exception {
        // User ID 1021 leads to the account checked on the last line. 500,000 - 100,000 leaves the
        // agent 400,000 and gives that account 100,000.
        Intent next = topUpCash("1021", "100000");
        assertEquals(KonfirmDirectWKA.class.getName(), next.getComponent().getClassName());
        KonfirmDirectWKA confirm = Robolectric.buildActivity(KonfirmDirectWKA.class, next).setup().get();
        String shown = ((TextView) confirm.findViewById(R.id.tv_confirm_data)).getText().toString();
        // The confirm screen lists the looked-up name and the nominal as plain text.
        assertTrue(shown, shown.contains("name: Dewi Lestari") && shown.contains("nominal: 100000"));
        assertEquals(400000, StubServer.account("081234567801").get("total_balance").getAsLong());
        assertEquals(100000, StubServer.account("081234567821").get("total_balance").getAsLong());
    }

    @Test
    public void aCashTopUpAboveTheBalanceIsRefused() throws Exception {
        // 600,000 exceeds the agent's 500,000, so no confirm screen starts and the balance stays
        // whole.
        assertNull(topUpCash("1021", "600000"));
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        assertEquals(500000, StubServer.account("081234567801").get("total_balance").getAsLong());
    }

    @Test
    public void theSalesFillSendsBalanceToADownline() throws Exception {
        // Same path with the sales button. 50,000 moves from the agent's 500,000, leaving 450,000,
        // to the account behind user ID 1031, and the confirm screen shows the agent's new
        // balance.
        Intent next = fillBalance(R.id.salesBalanceButton, InputBalanceUserWKA.class, "1031", "50000");
        assertEquals(KonfirmBalanceWKA.class.getName(), next.getComponent().getClassName());
        KonfirmBalanceWKA confirm = Robolectric.buildActivity(KonfirmBalanceWKA.class, next).setup().get();
        String shown = ((TextView) confirm.findViewById(R.id.tv_confirm_data)).getText().toString();
        assertTrue(shown, shown.contains("total_balance: 450000"));
        assertEquals(450000, StubServer.account("081234567801").get("total_balance").getAsLong());
        assertEquals(50000, StubServer.account("081234567831").get("total_balance").getAsLong());
    }

    /** Taps the old home tab's tile with that title in the menu list of that id; returns the screen it starts. */
    private static String tapHomeTile(int list, String title) throws InterruptedException {
        // A fresh dashboard without extras opens on its home page.
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class).setup().get();
        RecyclerView tiles = dashboard.findViewById(list);
        // findViewHolderForAdapterPosition only returns holders for laid-out rows, so the list is
        // laid out first. The ImageHolder cast below expects every row in these lists to use that
        // holder.
        AppTestSupport.layOut(tiles);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            ImageHolder tile = (ImageHolder) tiles.findViewHolderForAdapterPosition(i);
            // Every tile whose title matches is clicked. When none matches, nothing starts and
            // assertNotNull fails with the title as its message.
            if (title.equals(tile.getTitleText().getText().toString())) tile.getDivider().performClick();
        }
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        assertNotNull(title, next);
        return next.getComponent().getClassName();
    }

    @Test
    public void theHomeTabsMenusOpenTheirScreens() throws Exception {
        assertEquals(TiketKeretaWKA.class.getName(), tapHomeTile(R.id.f_menut_rv_data, "Tiket Kereta"));
        assertEquals(TransaksiChooserTypeWKA.class.getName(), tapHomeTile(R.id.f_menu_ppob_rv_data, "PLN Prabayar"));
    }

    /** The dashboard's queue loads the supplier's categories and the starter-pack providers; back on it, their tiles open their screens. */
    @Test
    public void theHomeTabsPdamAndStarterPackTilesOpenTheirScreens() throws Exception {
        // Waiting for PROVIDER_SP makes sure the first dashboard's loads have finished before
        // tiles are looked up on the dashboards that tapHomeTile builds afterwards.
        DashboardWKA first = Robolectric.buildActivity(DashboardWKA.class).setup().get();
        AppTestSupport.waitFor(() -> first.getPreferenceString("PROVIDER_SP", null) != null);
        assertEquals(TransaksiPdamWKA.class.getName(), tapHomeTile(R.id.f_menu_ppob_rv_data, "PDAM"));
        assertEquals(StarterPackChooseProductWKA.class.getName(), tapHomeTile(R.id.f_menu_starter_pack_rv_data, "XL"));
        // Tapping the starter-pack tile stored its provider id in preferences, which are read back
        // here through the first dashboard.
        assertEquals("32", first.getPreferenceString("id_providers", null));

        // Left and opened again, the starter-pack menu lists each provider once.
        ActivityController<DashboardWKA> again = Robolectric.buildActivity(DashboardWKA.class).setup();
        int tiles = ((RecyclerView) again.get().findViewById(R.id.f_menu_starter_pack_rv_data)).getAdapter().getItemCount();
        // More than one tile is required, so a duplicated or dropped list would change the count.
        assertTrue(tiles > 1);
        // Drives the lifecycle as if the user left the screen and came back. The count after
        // resuming must equal the count before.
        again.pause().stop().restart().start().resume();
        assertEquals(tiles, ((RecyclerView) again.get().findViewById(R.id.f_menu_starter_pack_rv_data)).getAdapter().getItemCount());
    }

    @Test
    public void aNotificationOpensTheTransactionsTab() throws Exception {
        // Builds the notification from JSON with Gson and stores it through its save(), so the
        // notifications screen has exactly one row to show.
        new Gson().fromJson("{\"title\":\"Transaksi sukses\",\"message\":\"Pulsa 10.000 terkirim\",\"date\":1765600000000}",
                NotificationItem.class).save();
        NotificationsWKA notifications = Robolectric.buildActivity(NotificationsWKA.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.listView);
        AppTestSupport.layOut(list);
        // Position 0 has a holder only because the list was laid out just above.
        StatusHolder row = (StatusHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Transaksi sukses", row.getTitleText().getText().toString());
        row.getContainer().performClick();
        Intent next = AppTestSupport.waitForNextActivity(notifications, 2000);
        assertEquals(DashboardWKA.class.getName(), next.getComponent().getClassName());
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, next).setup().get();
        // The notification's intent lands the dashboard on page 2, the transactions tab.
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.viewPager)).getCurrentItem());
        View screen = dashboard.getWindow().getDecorView();
        // Transactions load asynchronously. The decor view is laid out again on each poll so newly
        // bound rows count, until TRX5001 from StubServer appears.
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(AppTestSupport.layOut(screen)).contains("TRX5001"));
        String shown = AppTestSupport.shownTexts(screen);
        assertTrue(shown, shown.contains("TRX5001"));
    }
}
