/*
 * Obtains one location fix for an ActivityCore and hands it to the subclass through
 * onHaveLocation, at most once per instance. When a location permission is already granted, the
 * constructor asks the fused provider for the last known location. If that gives null or fails, it
 * falls back to high-accuracy continuous updates, stores the first result, stops the updates and
 * closes the settings dialog. When location becomes unavailable it shows a settings dialog whose
 * Cancel stops updates and backs out of the activity.
 */
package id.co.tortevo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import id.co.tortevo.activity.core.ActivityCore;

public abstract class LocationUtils {

    private final ActivityCore activity;
    private final FusedLocationProviderClient fusedLocationClient;
    private AlertDialog dialogSetting;
    /**
     * Stays null until the first fix, and onHaveLocation runs only on that null-to-set change.
     */
    private Location location;
    /**
     * Kept so that Cancel in the settings dialog can remove the active update request.
     */
    private LocationCallback locationCallback;

    public LocationUtils(final ActivityCore context) {
        this.activity = context;
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.activity);

        // Without either location permission the constructor starts nothing, and onHaveLocation is
        // never called unless code elsewhere triggers a request.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLastLocation();
        }
    }


    private void onLocationReceived(Location location) {
        if (location != null) {
            // A fix already stored, for example one delivered earlier by the update callback, is
            // not replaced or reported twice.
            if (this.location == null) {
                this.location = location;
                onHaveLocation(location);
            }
            return;
        }
        // A null last location means no cached fix exists, so a live request is started instead.
        requestLocation();
    }


    private void onLocationFailure(Exception e) {
        requestLocation();
    }


    private void openLocationSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The action string is the system location source settings screen; updates stay
        // registered, so a fix can still arrive after the user turns location on.
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }


    private void cancelSettingsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.locationCallback != null) {
            this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
        }
        // Leaves the current screen, because without location the flow cannot go on.
        this.activity.onBackPressed();
    }

    @SuppressLint({"MissingPermission"})
    private void getLastLocation() {
        Task<Location> task = this.fusedLocationClient.getLastLocation();
        task.addOnSuccessListener(location -> onLocationReceived(location));
        task.addOnFailureListener(exception -> onLocationFailure(exception));
    }

    public abstract void onHaveLocation(Location location);


    private void styleSettingsButtons(DialogInterface dialogInterface) {
        // Buttons exist only once the dialog is shown, which is why this runs from the show
        // listener.
        this.dialogSetting.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        this.dialogSetting.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @SuppressLint({"MissingPermission"})
    private void requestLocation() {
        // Asks for updates every 10 s, accepts them as often as every 5 s, and uses high accuracy.
        LocationRequest request = new LocationRequest();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // A new callback is created per request and replaces locationCallback, which therefore
        // always refers to the latest one.
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // Stops updates for an activity that is closing, so no dialog is shown on a dead
                // window.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    fusedLocationClient.removeLocationUpdates(this);
                    return;
                }
                if (!locationAvailability.isLocationAvailable()) {
                    // showSettingsAlert reuses one dialog and skips show if it is already visible,
                    // so repeated notices do not stack dialogs.
                    LocationUtils.this.showSettingsAlert();
                }
            }


            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    fusedLocationClient.removeLocationUpdates(this);
                    return;
                }
                // Takes the first location of the batch and only while no fix is stored; removing
                // updates right after makes this a one-shot request.
                if (result.getLocations().size() > 0 && LocationUtils.this.location == null) {
                    LocationUtils.this.location = result.getLocations().get(0);
                    fusedLocationClient.removeLocationUpdates(this);
                    if (dialogSetting != null && dialogSetting.isShowing()) {
                        dialogSetting.dismiss();
                    }
                    onHaveLocation(location);
                }
            }
        };

        this.locationCallback = callback;
        this.fusedLocationClient.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    public Location getLocation() {
        return this.location;
    }

    /**
     * Builds the dialog once and reuses it; the title and message come from string resources. It
     * is not cancelable, so the user must choose one of the two buttons.
     */
    public void showSettingsAlert() {
        if (this.dialogSetting == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(2131886784);
            builder.setMessage(2131886389);
            builder.setCancelable(false);
            builder.setPositiveButton("Settings", (dialog, which) -> LocationUtils.this.openLocationSettings(dialog, which));
            builder.setNegativeButton("Cancel", (dialog, which) -> LocationUtils.this.cancelSettingsDialog(dialog, which));
            this.dialogSetting = builder.create();
            this.dialogSetting.setOnShowListener(dialog -> styleSettingsButtons(dialog));
        }
        if (!this.dialogSetting.isShowing()) {
            this.dialogSetting.show();
        }
    }
}
