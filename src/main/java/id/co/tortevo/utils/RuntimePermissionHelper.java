/*
 * Checks a configured list of runtime permissions and tells a listener whether all are granted.
 * checkPermissions either answers at once or starts a system request and keeps the listener. The
 * activity must then forward its permission result to onRequestPermissionsResult, which rechecks
 * the denied set and answers that listener, showing the settings dialog first if anything is still
 * denied. setPermissions must run before any check, because the empty default list counts as all
 * granted.
 */
package id.co.tortevo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import id.co.tortevo.activity.core.ActivityPermission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for the runtime permissions set with setPermissions. Each permission is requested at most
 * once per process; a permission still denied after that is reported as denied without asking
 * again. After a denied request the detail dialog explains why the first denied permission is
 * needed, and its positive button opens the app's system settings.
 */
public class RuntimePermissionHelper {

    public static final int REQUEST_CODE = 9021;
    /**
     * This set is static, so it is shared by every helper in the process, and a permission asked
     * by one screen is not asked again by another.
     */
    private static final Set<String> askedPermissions = new HashSet<>();

    private final Activity activity;
    private String[] permissions = new String[0];
    private String[] rationales = new String[0];
    private int detailDialogPositiveButton = android.R.string.ok;
    /**
     * This is set only while a system request is outstanding and is cleared when its result
     * arrives, so a second result with the same code is ignored.
     */
    private ActivityPermission.OnPermissionCheckedListener pendingListener;

    public RuntimePermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rationales are paired with the permissions by index.
     */
    public void setPermissions(String[] permissions, String[] rationales) {
        this.permissions = permissions;
        this.rationales = rationales;
    }

    public void setDetailDialogPositiveButton(int stringResId) {
        this.detailDialogPositiveButton = stringResId;
    }

    /**
     * Grant state is queried on each call and never cached, so changes made in system settings are
     * seen.
     */
    public List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void checkPermissions(ActivityPermission.OnPermissionCheckedListener listener) {
        List<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            listener.onAllPermissionGranted();
            return;
        }
        // A request is made again only if at least one denied permission is new. Example: with
        // CAMERA already asked, a denied set of {CAMERA, LOCATION} requests both, while a denied
        // set of {CAMERA} alone is reported as denied without any system dialog.
        if (askedPermissions.containsAll(denied)) {
            listener.onSomePermissionDenied();
            return;
        }
        askedPermissions.addAll(denied);
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        ActivityPermission.OnPermissionCheckedListener listener = pendingListener;
        pendingListener = null;
        // The grant results passed in are ignored, and every configured permission is rechecked,
        // so one refused in an earlier request also counts here.
        List<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            listener.onAllPermissionGranted();
            return;
        }
        String permission = denied.get(0);
        // The title is the text after the last dot, so android.permission.CAMERA becomes CAMERA. A
        // name with no dot stays whole, since lastIndexOf returns -1.
        initPermissionDetailDialog(permission.substring(permission.lastIndexOf('.') + 1),
                getRationale(permission), 0, 0).show();
        listener.onSomePermissionDenied();
    }

    public String getRationale(String permission) {
        for (int i = 0; i < permissions.length && i < rationales.length; i++) {
            if (permissions[i].equals(permission)) {
                return rationales[i];
            }
        }
        // Empty text is returned when the permission is not configured, or when its index lies
        // beyond the end of the rationales array.
        return "";
    }

    /**
     * themeResId 0 uses the activity's default alert dialog theme; icon 0 shows no icon.
     */
    public Dialog initPermissionDetailDialog(String title, String message, int icon, int themeResId) {
        return new AlertDialog.Builder(activity, themeResId)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(detailDialogPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .create();
    }
}
