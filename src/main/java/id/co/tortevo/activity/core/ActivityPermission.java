package id.co.tortevo.activity.core;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import id.co.tortevo.utils.RuntimePermissionHelper;

/**
 * Base of every screen: checks the runtime permissions that createPermissionHelper describes and
 * reports the outcome to the listener given to checkPermissions.
 */
public abstract class ActivityPermission extends AppCompatActivity {

    /**
     * The helper from the latest check; permission results are passed to it alone.
     */
    private RuntimePermissionHelper permissionHelper;

    public interface OnPermissionCheckedListener {
        void onAllPermissionGranted();

        void onSomePermissionDenied();
    }

    /**
     * Built anew on every check, so a subclass may ask for different permissions at each step.
     */
    public RuntimePermissionHelper createPermissionHelper() {
        return new RuntimePermissionHelper(this);
    }

    public void checkPermissions(OnPermissionCheckedListener listener) {
        permissionHelper = createPermissionHelper();
        permissionHelper.checkPermissions(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper is null when no check has run yet. Results are then only passed to super.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
