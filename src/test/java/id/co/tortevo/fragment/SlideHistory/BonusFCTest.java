/*
 * A Robolectric test opens the old dashboard straight on its transactions tab, turns the history
 * pager to the bonus page, and reads the rows that BonusFC shows once the server's answer has been
 * laid out. tearDown stops the server after the test.
 */
package id.co.tortevo.fragment.SlideHistory;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.fragment.slideDashboard.HistoryTabFC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old dashboard's history tab, its bonus page: each downline's bonus from its pulsa sales, as the server counts it. */
@RunWith(RobolectricTestRunner.class)
public class BonusFCTest {

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void theBonusPageListsEachDownlinesBonus() throws Exception {
        AppTestSupport.signIn("081234567801");
        // The "OPEN" extra set to "MY_TRANSACTIONS" makes the dashboard start on the history tab,
        // so HistoryTabFC is among its fragments.
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, new Intent().putExtra("OPEN", "MY_TRANSACTIONS")).setup().get();
        ViewPager pages = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryTabFC) pages = f.getView().findViewById(R.id.viewPager);
        }
        // Page 3 is the bonus page; selecting it makes the pager create BonusFC, which is searched
        // for only after this line.
        pages.setCurrentItem(3);
        View bonus = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) if (f instanceof BonusFC) bonus = f.getView();
        // Copied into an effectively final variable so the lambda below can use it.
        View shown = bonus;
        // Dewi's two successful pulsa sales this month, 100 bonus each.
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(AppTestSupport.layOut(shown)).contains("Dewi Lestari (1021) \n"));
        String rows = AppTestSupport.shownTexts(shown);
        // Two sales at 100 each make 200 for the month; the day's amount after "Rp. " is left
        // unchecked.
        assertTrue(rows, rows.contains("Dewi Lestari (1021) \nBonus Hari Ini : Rp. ") && rows.contains("Bonus Bulan Ini : Rp. 200\n"));
    }
}
