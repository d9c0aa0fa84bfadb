/*
 * Drives the app from sign-in to the bonus screen and checks what that screen shows. openBonus
 * signs a seeded agent in, lets the splash screen choose the dashboard, taps the dashboard view
 * with id layoutMessage and builds whatever screen that tap starts, which must be
 * MgMBonusTransactionAC. Each test then reads that screen's text views or the screen it starts
 * next. The stub server is stopped after every test, so each test begins from its own sign-in.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the profile tab's bonus item: this month's sales of the agent's downlines and the bonus on them. */
@RunWith(RobolectricTestRunner.class)
public class MgMBonusTransactionACTest {

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static MgMBonusTransactionAC openBonus(String phone) throws Exception {
        AppTestSupport.signIn(phone);
        Intent intent = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        // Null means the dashboard started no other screen within three seconds, so it is still
        // the screen the tap below acts on.
        assertNull(AppTestSupport.waitForNextActivity(dashboard, 3000));
        dashboard.findViewById(R.id.layoutMessage).performClick();
        intent = AppTestSupport.waitForNextActivity(dashboard, 5000);
        assertEquals(MgMBonusTransactionAC.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MgMBonusTransactionAC.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThisMonthsDownlineSalesAndBonus() throws Exception {
        MgMBonusTransactionAC bonus = openBonus("081234567801");
        // Both totals are filled in from the server's answer after setup returns, so the test
        // waits until the bonus text is no longer empty.
        AppTestSupport.waitFor(() -> text(bonus, R.id.count_bonus_text).length() > 0);
        // Dewi's two successful pulsa sales this month (20,500 and 50,500), 100 bonus each; her pending and older ones don't count.
        assertEquals("Rp. 71,000", text(bonus, R.id.sum_transaction_text));
        assertEquals("Rp. 200", text(bonus, R.id.count_bonus_text));
    }

    @Test
    public void anAgentWithoutDownlinesIsSentBack() throws Exception {
        MgMBonusTransactionAC bonus = openBonus("081234567841");
        // An agent with no downlines still gets the bonus screen, which then returns to the
        // dashboard by itself and shows a toast.
        Intent back = AppTestSupport.waitForNextActivity(bonus, 5000);
        assertEquals(NewDashboardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Anda tidak memiliki downline", ShadowToast.getTextOfLatestToast());
    }
}
