/*
 * Static helpers shared across the app: hashing, Retrofit error parsing, toasts and dialogs,
 * number and date formatting, Glide image loading, QR bitmap generation, keyboard control, email
 * and mock-location checks, and two reset helpers (one for the ActiveAndroid database, one for
 * preferences). The only shared state is the static loadingDialog, which showLoading replaces on
 * each call. Most helpers need a live Context or ActivityCore, and those that show UI must run on
 * the main thread.
 */
package id.co.tortevo.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.activeandroid.Cache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.location.DeviceLocation;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ResponseConverter;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.MaterialLoading;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class GlobalFunction {

    /**
     * Holds the most recent loading dialog so that the next showLoading call can dismiss it first,
     * keeping at most one on screen.
     */
    public static MaterialLoading loadingDialog;

    public static void log(String s) {
    }

    /**
     * Returns the MD5 digest as a 32-character uppercase hex string, or an empty string if the
     * platform has no MD5; the bytes come from the platform default charset.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");

            // Create Hex String
            return String.format("%032X", new BigInteger(1, digest.digest(s.getBytes())));

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Reads the error body into an ApiResponse and toasts its joined messages; returns null if
     * there is no response or body or reading fails, because every exception is caught here.
     */
    public static ApiResponse parseError(RetrofitError error, Context context) {
        ApiResponse err = null;
        try {
            err = new ApiResponse(ResponseConverter.readStream(error.getResponse().getBody().in()));
            showToast(context, err.joinMessages(""));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return err;
    }

    /**
     * Being static synchronized, this locks on GlobalFunction.class for the call.
     */
    public static synchronized void loadResourceImage(final ActivityCore context, final int resource, final ImageView imageView) {
        Glide.with(context).load(resource).into(imageView);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showMessage(ActivityCore context, String title, String message) {
        showMessageDialog(context, title, message, new DialogMessage2.OnClick() {
            @Override
            public void onClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a single left-side button with a fixed label; the listener decides whether the dialog
     * closes.
     */
    public static void showMessageDialog(ActivityCore context, String title, String message, DialogMessage2.OnClick listener) {
        DialogMessage2 dialogMessage2 = new DialogMessage2();
        dialogMessage2.setTitle(title);
        dialogMessage2.setMessage(message);
        dialogMessage2.setFirstClickListener(listener);
        dialogMessage2.setFirstButtonText("Tutup");
        dialogMessage2.setButtonMode(DialogMessage.VIEWBUTTON_LEFT);
        dialogMessage2.show(context.getFragmentManager(), null);
    }


    /**
     * The context must be an Activity because of the cast below; any other Context throws
     * ClassCastException.
     */
    public static void showLoading(Context context, int message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The empty override means the back key does not close the loading dialog.
        loadingDialog = new MaterialLoading(context) {
            @Override
            public void onLoadingBackPressed() {
            }
        };

        loadingDialog.setText(message);

        // The dialog is stored even when the activity is finishing, but it is shown only while the
        // activity is still alive.
        if (!((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
    }

    public static void showToastById(Context context, int stringId) {
        showToast(context, context.getResources().getString(stringId));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    public static void showToastList(Context context, List<String> messages) {
        showToast(context, Joiner.on("\n").join(messages));
    }

    /**
     * Empties the rows of every user table in the ActiveAndroid database except Airport and
     * Stasiun, keeping the table definitions. The system tables android_metadata and
     * sqlite_sequence are always left untouched.
     */
    public static void clearTables() {
        SQLiteDatabase database = Cache.openDatabase();
        List<String> tables = new ArrayList<>();
        Cursor c = database.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Column 1 of sqlite_master is the table name.
            String name = c.getString(1);
            if (!name.equals("android_metadata") && !name.equals("sqlite_sequence")) {
                tables.add(name);
            }
            c.moveToNext();
        }
        // Names are gathered and the cursor is closed before any deletes run, so the database is
        // not changed while it is still being read.
        c.close();

        for (String name : tables) {
            if (!name.toLowerCase().equalsIgnoreCase("Airport")
                    && !name.toLowerCase().equalsIgnoreCase("Stasiun")) {
                log("DELETE FROM " + name);
                // A failure on one table is printed and the loop goes on to the next.
                try {
                    database.execSQL("DELETE FROM " + name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a millisecond epoch timestamp into the relative text that TimeFormatter.timeAgo
     * builds.
     */
    public static String formatDate(long timestamp) {
        TimeFormatter formatter = new TimeFormatter();
        return formatter.timeAgo(new Date(timestamp));
    }

    public static String formatTimestamp(long timestamp) {
        TimeFormatter formatter = new TimeFormatter();
        return formatter.formatDuration(timestamp);
    }

    /**
     * Parses and formats in the device default locale and time zone; returns an empty string if
     * the date does not match inputFormat.
     */
    public static String convertDateFormat(String inputFormat, String outputFormat, String date) {
        try {
            SimpleDateFormat input = new SimpleDateFormat(inputFormat);
            SimpleDateFormat output = new SimpleDateFormat(outputFormat);
            return output.format(input.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The input is read as UTC with English month and day names, then printed in the device time
     * zone and default locale; returns an empty string on a parse failure.
     */
    public static String convertUtcDateFormat(String inputFormat, String outputFormat, String date) {
        try {
            SimpleDateFormat input = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat output = new SimpleDateFormat(outputFormat, Locale.getDefault());
            return output.format(input.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDecimal(float value) {

        // US grouping and decimal point, with at most three fraction digits, so 1234.5678f gives
        // "1,234.568".
        return java.text.NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    public static String formatInt(int value) {
        return java.text.NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    public static String formatLong(long value) {
        return java.text.NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    public static String formatAmount(long value) {
        return formatLong(value);
    }

    public static String formatCurrency(double value) {
        return formatDouble(value);
    }

    public static String formatDouble(Double value) {
        // A null value is formatted as zero, giving "0".
        if(value == null) value = 0.0D;
        return java.text.NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    /**
     * Formats an integer string with US grouping, so "1234567" gives "1,234,567"; input that is
     * not an int, such as "12.5", an overflowing number or null, is returned unchanged.
     */
    public static String formatNumericString(String value) {
        try {
            int int_value = Integer.valueOf(value);
            return java.text.NumberFormat.getNumberInstance(Locale.US).format(int_value);
        } catch (Exception ignored) {
            return value;
        }
    }

    public static void copyToClipboard(Context context, String value) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", value);
        clipboard.setPrimaryClip(clip);

    }

    /**
     * getApiHeader and getRequestHeader both return this same constant.
     */
    public static String getApiKey() {
        return "YOUR_API_KEY";
    }

    public static String getApiHeader() {
        return getApiKey();
    }

    public static String getRequestHeader() {
        return getApiKey();
    }

    /**
     * Builds a new pretty-printing Gson on each call that skips final, transient and static fields
     * when serializing and deserializing.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC);
        builder.setPrettyPrinting();
        return builder.create();
    }

    public static Gson getGson() {
        return createGson();
    }

    /**
     * Returns an animator on the view's rotation property from angleRB to angleRA over duration
     * milliseconds; the caller must start it.
     */
    public static ObjectAnimator rotateView(View view, float angleRB, float angleRA, int duration) {
        float fromDegrees = angleRB;
        float toDegrees = angleRA;

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(duration);
        animator.setInterpolator(com.github.aakira.expandablelayout.Utils.createInterpolator(7));
        return animator;
    }

    // Clears all preferences but keeps the airport/station load flags
    public static void resetLoadFlags(Context context) {

        // The two flags are read before the clear, because the clear would erase them; a flag that
        // is absent is restored as true.
        SharedPreferences prefs = AppPreferences.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        boolean bandara = prefs.getBoolean("LOAD_AIRPORT", true);
        boolean stasiun = prefs.getBoolean("LOAD_STASIUN", true);

        // The first commit applies the wipe of every stored preference, and the second writes back
        // only the two flags.
        editor.clear();
        editor.commit();

        editor.putBoolean("LOAD_AIRPORT", bandara);
        editor.putBoolean("LOAD_STASIUN", stasiun);
        editor.commit();

    }

    public static TypedFile createImagePart(String fileName) {
        File source_file = new File(fileName);
        return new TypedFile("image/*", source_file);
    }

    /**
     * Makes a 400 by 400 QR code.
     */
    public static Bitmap generateQrCode(String content) throws WriterException {
        return generateQrBitmap(content, 400);
    }

    /**
     * Returns null when ZXing rejects the content with IllegalArgumentException; a WriterException
     * still reaches the caller.
     */
    public static Bitmap generateQrBitmap(String content, int size) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, null);
        } catch (IllegalArgumentException e) {
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        // Pixels are in row-major order, so module (x, y) sits at index y*w + x.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // unset modules are transparent white
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : 0x00FFFFFF;
            }
        }
        // ARGB_8888 keeps the alpha channel that the transparent background needs.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        return bmp;
    }

    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        // When no view has focus, a fresh View stands in, so getWindowToken is not called on null.
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidEmail(String email) {
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    // Check method if application using mock location / fake location.
    public static boolean isMockLocation(Context context, Location location, DeviceLocation devLocation) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and later with a fix, only the mockLocation extra decides the result;
                // the detector checks below are just logged.
                if (location != null) {
                    Bundle locationBundle = location.getExtras();
                    boolean isMoc = (locationBundle != null && locationBundle.getBoolean("mockLocation", false));
                    boolean mockDetected = com.inforoeste.mocklocationdetector.MockLocationDetector.isAllowMockLocationsOn(context);
                    boolean mockAppsDetected = com.inforoeste.mocklocationdetector.MockLocationDetector.checkForAllowMockLocationsApps(context);
                    log("mock 1:" + location.isFromMockProvider());
                    log("mock 2:" + mockDetected);
                    log("mock 3:" + mockAppsDetected);
                    return isMoc;
                } else {
                    return !(devLocation.getLatitude().equals(String.valueOf(6.199545)) && devLocation.getLongitude().equals(String.valueOf(106.854818)));
                }

            } else {
                // Below API 23, any stored value other than "0" counts as mock; a missing setting
                // throws inside this try, and the catch returns false.
                return !Settings.Secure.getString(context.getContentResolver(),
                        "mock_location").equals("0");
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The context argument is not used; Glide is bound to the ImageView's own context.
     */
    public static void loadImage(Context context, String url, ImageView iv, int placeholder) {
        loadImage(iv, url, placeholder);
    }

    /**
     * The placeholder shows while loading and also replaces the image if the load fails.
     */
    public static void loadImage(ImageView iv, String url, Integer placeholder) {
        Glide.with(iv.getContext())
                .load(url).apply(RequestOptions.placeholderOf(placeholder)
                        .error(placeholder))
                .into(iv);
    }


    public static void loadPlaceholderImage(ActivityCore context, String url, ImageView imageView, int placeholderDrawable) {
        loadPlaceholderImageOpt(context, url, imageView, placeholderDrawable, true);
    }

    public static void loadPlaceholderImageOpt(ActivityCore context, String imageUrl, ImageView imageView, int placeholderDrawable, boolean reload) {
        loadPlaceholderImageFull(context, imageUrl, imageView, placeholderDrawable, reload, false);
    }

    public static void loadPlaceholderImageFull(ActivityCore context, String imageUrl, ImageView imageView, int placeholderDrawable, boolean reload, boolean centerCrop) {
        // A null or blank URL shows the placeholder at once and skips Glide.
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            imageView.setImageResource(placeholderDrawable);
            return;
        }

        // Circle views keep their own scale type; all other views are set to CENTER_INSIDE before
        // loading.
        if(!(imageView instanceof CircleImageView)) imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.placeholderOf(placeholderDrawable)
                        .error(placeholderDrawable))
                .into(imageView);
    }
}
