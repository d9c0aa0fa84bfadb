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
import android.widget.Button;
import android.widget.LinearLayout;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.service.WorkService;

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

/** The old dashboard's history tab: its print icon opens the Bluetooth search, which connects the printer the agent taps. */
@RunWith(RobolectricTestRunner.class)
public class SearchBTActivityTest {

    private ServiceController<WorkService> work;

    @After
    public void tearDown() {
        // The printer link and its thread are statics and would outlive this test.
        if (work != null) work.destroy(); // the printer link and its thread are the app's statics
        AppTestSupport.stopServer();
    }

    /** Taps the button the search shows for that device and waits for the connection's answer. */
    private static void connect(SearchBTActivity search, String label) throws InterruptedException {
        LinearLayout devices = search.findViewById(R.id.devicelist);
        ShadowToast.reset();
        for (int i = 0; i < devices.getChildCount(); i++) {
            if (((Button) devices.getChildAt(i)).getText().toString().equals(label)) devices.getChildAt(i).performClick();
        }
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void thePrinterFoundIsConnectedOnceItAnswers() throws Exception {
        AppTestSupport.signIn("081234567801");
        AppTestSupport.pairedPrinter();
        // The one bonded device that pairedPrinter() registered.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();

        // OPEN=MY_TRANSACTIONS opens the history tab.
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class, new Intent().putExtra("OPEN", "MY_TRANSACTIONS")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The history tab asks for the printer's work service (from a thread of its own).
        AppTestSupport.waitFor(() -> {
            // Drain started services until the work service shows up. Other services may come
            // first.
            for (Intent started; (started = shadowOf(dashboard).getNextStartedService()) != null; ) {
                if (started.getComponent().getClassName().equals(WorkService.class.getName())) return true;
            }
            return false;
        });
        // Robolectric does not run a service on startService, so it is created here.
        work = Robolectric.buildService(WorkService.class).create();
        // The work thread is set asynchronously after the service is created.
        AppTestSupport.waitFor(() -> WorkService.workThread != null);
        dashboard.findViewById(R.id.printIcon).performClick();
        SearchBTActivity search = AppTestSupport.openNext(dashboard, SearchBTActivity.class);

        search.findViewById(R.id.btnSearch).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Discovery finding the printer is delivered as the system broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();

        // Switched off, the printer does not answer: the screen says so and stays.
        printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        // Each device button is labelled "name: address".
        connect(search, "RPP02N: 00:11:22:33:44:55");
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(WorkService.workThread.isConnected());
        // On failure the search screen opens nothing.
        assertNull(shadowOf(search).getNextStartedActivity());

        ShadowBluetoothDevice.reset(); // switched on: a new link
        connect(search, "RPP02N: 00:11:22:33:44:55");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(WorkService.workThread.isConnected());
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        // Success returns to the dashboard on the history tab.
        assertEquals("MY_TRANSACTIONS", next.getStringExtra("OPEN"));
    }
}
