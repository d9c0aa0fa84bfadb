/*
 * Runs as an Android service that listens for GPS fixes and sends each real one to the server
 * along with the stored auth token. It stops itself after the first reply with status 200. On that
 * reply it also stores a readable address for the fix and sets LOCATION_STATUS true in the app
 * preferences. Each accepted fix also becomes the static currentLocation, which other code can
 * read, and its distance from the previous fix is logged. Bound clients get the service object
 * itself through LocalBinder.
 */
package id.co.tortevo.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import id.co.tortevo.api.location.LocationRequest;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

public class LocationService  extends Service {
    private LocationManager locationManager = null;


    private String batteryText;
    private int batteryLevel = 0;

    /**
     * Static, so it outlives any one service instance. checkLocation overwrites it on every fix
     * that is not mock.
     */
    public static Location currentLocation;

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The float casts avoid integer division. Level 45 with scale 100 gives 0.45 × 100 =
            // 45, where int division would give 0.
            batteryLevel = (int) (((float) level / (float) scale) * 100.0f);

            batteryText = "" + batteryLevel + "%";
        }
    };



    IBinder binder = new LocalBinder();
    /**
     * Returns the running object directly, which works only for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public LocationService getServerInstance(){
            return LocationService.this;
        }
    }

    public LocationService(){
    }


    // inisialisasi
    private void initLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Registers the single GPS listener for fixes at least 10 s apart, with no minimum distance. A
     * SecurityException (no location permission) or an IllegalArgumentException (provider not
     * present) is swallowed, so the service keeps running but receives no fixes.
     */
    @Override
    public void onCreate() {
        Context context = getApplicationContext();
        initLocationManager();
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0,
                    locationListeners[0]);
        } catch (java.lang.SecurityException ex) {
        } catch (IllegalArgumentException ex) {
        }
    }


    private class LocationListener implements android.location.LocationListener {
        Location mLastLocation;

        public LocationListener(String provider) {
            mLastLocation = new Location(provider);
        }

        /**
         * Reads the previous currentLocation before replacing it, then logs the old fix, the new
         * fix and the distance between them. On the first fix there is no previous one, so the
         * distance is measured from latitude 0, longitude 0.
         */
        private void checkLocation(Location location){

            double latitude = 0, longitude = 0;

            if(currentLocation != null){
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
            }
            currentLocation = location;
            GlobalFunction.log(location.getLatitude()+" | lng : "+location.getLongitude());
            GlobalFunction.log(latitude+" | lng : "+longitude);
            float[] results = new float[1];
            // distanceBetween writes the distance in metres into results[0].
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), latitude, longitude, results);
            GlobalFunction.log(""+results[0]);

        }

        @Override
        public void onLocationChanged(Location location) {
            // isFromMockProvider exists only from API 18, so on older versions every fix is
            // accepted.
            if (Build.VERSION.SDK_INT >= 18) {
                if (location.isFromMockProvider()) {
                    return;
                }
            }

            // checkLocation runs first, so currentLocation already holds this fix when the request
            // is sent.
            checkLocation(location);
            sendLocation(location);
            mLastLocation.set(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    LocationListener[] locationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER)
    };

    /**
     * Builds a new ApiModule and request for each fix. onErrorCodeResponse and onError do nothing,
     * so after a failed or non-200 reply the service stays running and the next fix tries again.
     */
    private void sendLocation(final Location location){
        ApiModule apiModule = new ApiModule(LocationService.this, getApplication()) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if(apiResponse.getStatusCode() == 200){
                    GlobalFunction.log(apiResponse.getData());

                    updateCityName(location);

                    SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
                    editor.putBoolean("LOCATION_STATUS", true);
                    editor.commit();

                    try{
                        // Ends the started state. If clients are still bound, Android keeps the
                        // service alive until they unbind.
                        LocationService.this.stopService(new Intent(LocationService.this.getApplicationContext(), LocationService.class));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onError(RetrofitError error) {

            }
        };

        SharedPreferences pref = AppPreferences.getPrefs();
        String auth_token = pref.getString("PJP_AUTH_TOKEN", "");
        LocationRequest locationRequest = new LocationRequest(location.getAltitude(), auth_token,
                location.getLatitude(), location.getLongitude());
        String postBodyJson = locationRequest.toJson();
        apiModule.postSendLocation(postBodyJson);
    }

    /**
     * Asks the Geocoder for at most one address and stores its first line as CITY_NAME_USER. With
     * no result nothing is stored, and an IOException is printed and dropped.
     */
    public void updateCityName(Location location){
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (listAddresses == null || listAddresses.isEmpty()) {
                return;
            }
            String addressFull = listAddresses.get(0).getAddressLine(0);

            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            editor.putString("CITY_NAME_USER", addressFull);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * START_STICKY makes the system recreate the service after it is killed, and onCreate then
     * registers the listener again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * Removes the listener only while fine or coarse permission is still granted; otherwise the
     * loop returns at once. Errors during removal are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            for (int i = 0; i < locationListeners.length; i++) {
                try {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationManager.removeUpdates(locationListeners[i]);
                } catch (Exception ex) {
                }
            }
        }
    }
}
