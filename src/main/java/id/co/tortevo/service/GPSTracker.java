/*
 * Gets one device location from two sources. A fused location request stores the first fix it
 * receives and then unregisters; when GPS is on and nothing is stored yet, the GPS provider's last
 * known fix is read. The object is built directly with a Context, which every system call uses,
 * and the constructor calls getLocation so the fused request starts early. Both paths write the
 * shared location field. getLocation returns whatever that field holds at the moment, so the first
 * call may give null and a later call can return the fix the callback stored in between.
 */
package id.co.tortevo.service;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import id.co.tortevo.R;

public class GPSTracker extends Service implements LocationListener {

    protected LocationManager locationManager;
    boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;
    /**
     * Keeps the last fix across calls. It is written by the fused callback and by the last-known
     * read in getLocation.
     */
    Location location;
    private Context context;
    /**
     * Non-null only while a fused request is registered, so getLocation never registers a second
     * one.
     */
    private LocationCallback locationCallback;

    public GPSTracker(Context context){
        this.context = context;
        getLocation();
    }

    /**
     * True when either the GPS or the network provider is on. It also refreshes the manager and
     * both flags as a side effect.
     */
    public  boolean isLocationEnabled(){
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (isGpsEnabled || isNetworkEnabled);
    }

    public Location getLocation(){

        // Asks for updates every 10 s, accepts them as often as every 5 s, and requests high
        // accuracy. The callback stops after its first non-empty result anyway.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // Either fine or coarse permission is enough. With neither, null is returned before any
        // request is registered.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The callback is delivered on the main looper.
        if (locationCallback == null) fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the first location in the batch is kept, and the updates stop until
                // getLocation asks again; an empty batch leaves the previous fix in place.
                if(!locationResult.getLocations().isEmpty()){
                    location = locationResult.getLocations().get(0);
                    fusedLocationProviderClient.removeLocationUpdates(this);
                    locationCallback = null;
                    // Also drops the GPS listener registration made further down, since the fused
                    // result has already supplied a fix.
                    if (locationManager != null) {
                        locationManager.removeUpdates(GPSTracker.this);
                    }
                }
            }
        }, Looper.getMainLooper());
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if(isGpsEnabled || isNetworkEnabled){
                if (isNetworkEnabled) {
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                }

                // Runs only when GPS is on and no fix is stored. It registers this object for GPS
                // updates (at most once per 60 s or 10 m) and reads the last known GPS fix, which
                // may be null. onLocationChanged ignores delivered fixes, so only this read and
                // the fused callback change the field.
                if(isGpsEnabled && location == null){
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                    if(locationManager != null){
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if(location != null){
                            location.getLatitude();
                            location.getLongitude();
                        }
                    }
                }
            }


        } catch (Exception e) {
            // Any failure is printed, and the stored location, possibly null, is still returned.
            e.printStackTrace();
        }
        return location;
    }



    /**
     * Offers to open the system location settings screen. The same context builds the dialog and
     * starts that screen.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(R.string.gps_dialog_title);

        alertDialog.setMessage(R.string.gps_dialog_msg);

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Left empty, so fixes from the GPS registration made in getLocation are not stored.
     */
    @Override
    public void onLocationChanged(Location location) {

    }
}
