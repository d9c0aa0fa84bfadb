/*
 * Covers two behaviours of the dashboard opened on its transaction history. The first test creates
 * the printer work service that the history tab asks for and opens the Bluetooth search from the
 * print icon. It feeds the search a found-device broadcast and taps the device twice: with its
 * link closed it must fail and stay on the screen; after the shadow is reset it must connect and
 * return to the dashboard on the same tab. The second test stops the stub server before a scroll
 * asks for the next history page. It checks that a loading row is added, removed when the request
 * fails, and added again on the next scroll.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.fragment.SlideHistory.SuccessFC;
import id.co.tortevo.service.WorkService;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The old dashboard's history tab: its print icon opens the Bluetooth search, which connects the printer the agent taps. */
@RunWith(RobolectricTestRunner.class)
public class SearchBTActivityTest {

    /**
     * Kept so tearDown can destroy the service the first test creates; it stays null in the second
     * test.
     */
    private ServiceController<WorkService> work;

    @After
    public void tearDown() {
        if (work != null) work.destroy(); // the printer link and its thread are the app's statics
        AppTestSupport.stopServer();
    }

    /** Taps the button the search shows for that device and waits for the connection's answer. */
    private static void connect(SearchBTActivity search, String label) throws InterruptedException {
        LinearLayout devices = search.findViewById(R.id.devicelist);
        // Toasts are cleared first, so the wait ends on the answer to this tap and not on an
        // earlier toast.
        ShadowToast.reset();
        for (int i = 0; i < devices.getChildCount(); i++) {
            // Every button whose label matches is tapped; a label joins the device name and
            // address.
            if (((Button) devices.getChildAt(i)).getText().toString().equals(label)) devices.getChildAt(i).performClick();
        }
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void thePrinterFoundIsConnectedOnceItAnswers() throws Exception {
        AppTestSupport.signIn("081234567801");
        AppTestSupport.pairedPrinter();
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();

        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, new Intent().putExtra("OPEN", "MY_TRANSACTIONS")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The history tab asks for the printer's work service (from a thread of its own).
        AppTestSupport.waitFor(() -> {
            // Drains the started services until WorkService appears, because the tab may start
            // other services first.
            for (Intent started; (started = shadowOf(dashboard).getNextStartedService()) != null; ) {
                if (started.getComponent().getClassName().equals(WorkService.class.getName())) return true;
            }
            return false;
        });
        // Created by hand because Robolectric only records the start. The worker thread is a
        // static field set asynchronously, so the test waits until it is not null.
        work = Robolectric.buildService(WorkService.class).create();
        AppTestSupport.waitFor(() -> WorkService.workThread != null);
        dashboard.findViewById(R.id.printIcon).performClick();
        SearchBTActivity search = AppTestSupport.openNext(dashboard, SearchBTActivity.class);

        search.findViewById(R.id.btnSearch).performClick();
        // Discovery is on after the search tap, and the found broadcast adds the device's button
        // once the looper runs.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();

        // Switched off, the printer does not answer: the screen says so and stays.
        printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        connect(search, "RPP02N: 00:11:22:33:44:55");
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(WorkService.workThread.isConnected());
        assertNull(shadowOf(search).getNextStartedActivity());

        ShadowBluetoothDevice.reset(); // switched on: a new link
        connect(search, "RPP02N: 00:11:22:33:44:55");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(WorkService.workThread.isConnected());
        // After connecting, the search opens the new dashboard and passes on the OPEN extra, so
        // the agent returns to the history tab.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MY_TRANSACTIONS", next.getStringExtra("OPEN"));
    }

    /** The history's next page, failing for want of the server, takes its loading row away, and the next scroll asks again. */
    @Test
    public void aFailedNextPageOfTheHistoryIsAskedForAgain() throws Exception {
        AppTestSupport.signIn("081234567801");
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, new Intent().putExtra("OPEN", "MY_TRANSACTIONS")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The history page is the SuccessFC fragment; its list is read once the first page has
        // arrived.
        View page = dashboard.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SuccessFC).findFirst().get().getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Waiting for answers, running three simulated seconds of delayed work, then waiting again
        // lets every load started by the first page finish, so shown is a settled count.
        AppTestSupport.waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AppTestSupport.waitForAnswers();
        int shown = list.getAdapter().getItemCount();
        // Scrolling to the last row and laying out puts the list at its end, where the next page
        // is asked for.
        list.scrollToPosition(shown - 1);
        AppTestSupport.layOut(list);

        // With the server gone, the next-page request is still made but fails.
        StubServer.stop();
        scrolled(list);
        // The loading row adds one while the request runs, and the count drops back to shown once
        // the request fails. The second scroll adding one again shows that the page is asked for
        // anew.
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == shown);
        assertEquals(shown, list.getAdapter().getItemCount());
        scrolled(list);
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    private static void scrolled(RecyclerView list) {
        // Calls every listener in RecyclerView's private mScrollListeners directly with no
        // movement, so the list's paging check runs on demand.
        for (RecyclerView.OnScrollListener l : ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(list, "mScrollListeners")) l.onScrolled(list, 0, 0);
    }
}
