package id.co.tortevo;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Play services' fused location client, which Robolectric lacks: its last location is a fix in Jakarta. */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        Location fix = new Location("fused");
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        fix.setAccuracy(10);
        return Tasks.forResult(fix);
    }
}
