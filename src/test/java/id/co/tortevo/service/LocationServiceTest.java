/*
 * Checks that the dashboard's location service reports a real GPS fix to the stub server and
 * ignores a fix marked as mock. The test signs in an agent, builds the dashboard, and picks out
 * the LocationService intent from the services the dashboard started. It then creates and starts
 * that service by hand. A shadow geocoder supplies a fixed street address, and the shadow
 * LocationManager feeds the service first a mock fix and then a real one. The results are read
 * from two places: the account's last_location on the stub server, and the LOCATION_STATUS and
 * CITY_NAME_USER entries in the app's preferences.
 */
package id.co.tortevo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.ShadowGoogleMaps;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.utils.AppPreferences;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The old dashboard's location service: the device's fix is reported to the server, which keeps the agent's last location. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * The same number signs in and looks up the account on the stub server, so both must name the
     * same agent.
     */
    private static final String AGENT = "081234567801";

    @After
    public void tearDown() {
        // street is a static field of the shadow, so without this reset the address would carry
        // into the next test that uses the shadow geocoder.
        ShadowGoogleMaps.ShadowStreetGeocoder.street = null;
        AppTestSupport.stopServer();
    }

    /**
     * Stamps the fix with the current wall-clock and elapsed-realtime times so that it looks
     * fresh. The mock flag marks it as coming from a mock-location provider.
     */
    private static Location fix(double latitude, double longitude, boolean mock) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setMock(mock);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    @Config(shadows = ShadowGoogleMaps.ShadowStreetGeocoder.class)
    public void theDashboardReportsTheRealFixAndDropsAMockOne() throws Exception {
        AppTestSupport.signIn(AGENT);
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class).setup().get();
        Intent started = null;
        // The dashboard may start other services too, so the queue is drained and only an intent
        // for LocationService is kept.
        for (Intent i; (i = shadowOf(dashboard).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LocationService.class.getName())) started = i;
        }
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService calls and does not run them, so the service is
        // created and given its start command here with start id 1.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        Address street = new Address(Locale.getDefault());
        street.setAddressLine(0, "Jl. Braga No. 10, Bandung");
        // The address is set before any fix arrives, so the first reverse lookup already returns
        // it.
        ShadowGoogleMaps.ShadowStreetGeocoder.street = street;
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // A fix from a mock-location app is dropped: nothing is reported.
        shadowOf(locations).simulateLocation(fix(-6.2000, 106.8166, true));
        // The real sleep lets work off the main thread finish before the main looper is advanced
        // past one request interval.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the service asks for a fix every 10 s
        // After a mock fix, neither the server's last location nor the local status flag may
        // change.
        assertNull(StubServer.account(AGENT).get("last_location"));
        assertFalse(AppPreferences.getPrefs().getBoolean("LOCATION_STATUS", false));

        shadowOf(locations).simulateLocation(fix(-6.9175, 107.6191, false));
        // The report finishes asynchronously, so the test polls the flag that is set after a
        // successful report instead of idling for a fixed time.
        AppTestSupport.waitFor(() -> AppPreferences.getPrefs().getBoolean("LOCATION_STATUS", false));
        JsonObject kept = StubServer.account(AGENT).getAsJsonObject("last_location");
        // The 1e-9 tolerance covers the double's round trip through JSON to the stub server.
        assertEquals(-6.9175, kept.get("latitude").getAsDouble(), 1e-9);
        assertEquals(107.6191, kept.get("longitude").getAsDouble(), 1e-9);
        // The geocoder's first address line is what ends up stored under CITY_NAME_USER.
        assertEquals("Jl. Braga No. 10, Bandung", AppPreferences.getPrefs().getString("CITY_NAME_USER", ""));
        // After a reported fix the service is expected to stop itself, which the application
        // shadow records as a stopped service.
        assertEquals(LocationService.class.getName(), shadowOf(dashboard.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
