package id.co.tortevo.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.api.voice.NotificationItem;
import id.co.tortevo.viewholder.StatusHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** M2 the old dashboard, reached from the notifications screen (started by its own intent). */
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
