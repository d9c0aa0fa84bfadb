package id.co.tortevo;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services' fused location provider, a device service that Robolectric
 * lacks: the device's last known location is one fix in Bandung. Registered for every test and
 * the start command in robolectric.properties.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        Location fix = new Location("fused");
        fix.setLatitude(-6.9175);
        fix.setLongitude(107.6191);
        fix.setAccuracy(12f);
        return Tasks.forResult(fix);
    }
}
