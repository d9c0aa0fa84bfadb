/*
 * Holds the shared setup for the app's Robolectric tests. startServer clears the app's static
 * state, starts StubServer on a free port, points every base-address system property at it, and
 * grants all manifest permissions. stopServer waits for the app's Retrofit threads, removes
 * leftover activity windows, stops the server and drops the event bus. In between, tests step the
 * main looper with waitFor, waitForNextActivity and openNext until answers have run, and find or
 * tap views by their shown text. signIn logs a user in over plain HTTP to the same server. The
 * camera, QR, key pad and printer helpers feed the screens the input their hardware would.
 */
package id.co.tortevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;

import stubserver.StubServer;

/** Starts the stand-in backend for a test and drives the app's main looper until it answers. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Fresh server state on a free port, pointed at by the app's base-address setting. */
    public static void startServer() {
        resetStoredPreferences();
        // The app's one loading dialog is a static field: a dialog an earlier test left open belongs to a gone window.
        id.co.tortevo.utils.GlobalFunction.loadingDialog = null;
        // Port 0 lets the server pick any free port. StubServer.port() then reports the port it
        // got, and every address below uses it.
        StubServer.start(0);
        System.setProperty(MyApplication.BASE_URL_PROPERTY, "http://127.0.0.1:" + StubServer.port());
        // The ledger and receivables web pages are served by the stand-in too.
        for (String page : new String[]{"tortevo.ledger.base_url", "tortevo.ar.base_url"}) System.setProperty(page, "http://127.0.0.1:" + StubServer.port());
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        try {
            // The user allows everything that the manifest asks for.
            shadow.grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The receipt page the print screen opens is served by the stand-in too.
        System.setProperty("tortevo.receipt.base_url", "http://127.0.0.1:" + StubServer.port());
        // The wallet top-up's checkout page too.
        System.setProperty("tortevo.checkout.base_url", "http://127.0.0.1:" + StubServer.port());
    }

    /**
     * Whether a request of the app is on its way: Retrofit names its thread after the request while it runs; an idle
     * one waits for work, while one still so named runs when it starts or hands on the answer.
     */
    public static boolean requestInFlight() {
        // Worked case: a thread named "Retrofit-Idle" in TIMED_WAITING is idle. The same name in
        // any other state counts as in flight. Any other name starting with "Retrofit-" always
        // counts.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Retrofit-")
                && (!t.getName().equals("Retrofit-Idle") || t.getState() != Thread.State.TIMED_WAITING));
    }

    /**
     * Ends a test with nothing of its own still in flight: the app's requests answered (answers not yet run are
     * dropped with the main looper's queue at the test's end), then its screens' windows taken down, as a finished
     * screen's are (the home tabs' banner timers go on posting to their pages), and the stand-in stopped. The
     * process's one event bus is dropped too, or the screens left open would hear the next test's events.
     */
    public static void stopServer() {
        try {
            // Polls every 50 ms for at most 20 s. If a request is still running then, the rest of
            // the teardown goes on anyway.
            for (long end = System.currentTimeMillis() + 20000; requestInFlight() && System.currentTimeMillis() < end; ) Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the test runner still sees it.
            Thread.currentThread().interrupt();
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Only TYPE_BASE_APPLICATION windows, the activities' own, are removed. removeView with
        // true takes each one down at once.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) windows.removeView(root, true);
        }
        StubServer.stop();
        // Done through reflection on the static field. The next EventBus.getDefault() then builds
        // a new instance.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /** AppPreferences keeps its store in a static field: each test starts with a fresh app's store. */
    private static void resetStoredPreferences() {
        try {
            java.lang.reflect.Field prefs = AppPreferences.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Fails at once if AppPreferences has no field named prefs.
            throw new IllegalStateException(e);
        }
    }

    /** The device's back camera, which the code scanners open. */
    public static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera id 0 and facing back.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
    }

    /** Idles the main looper (network answers arrive on it) until the activity starts another one. */
    public static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs the looper in 200 ms slices of its clock, then sleeps 50 ms of real time so the
            // Retrofit threads can progress. With millis 20000 it gives up after about 20 s and
            // returns null.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // getNextStartedActivity takes the intent off Robolectric's record. A second call
            // returns the next start, not the same one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits for the activity to start the next screen, checks that it is that screen, and starts it. */
    public static <T extends Activity> T openNext(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = waitForNextActivity(from, 20000);
        if (next == null) throw new AssertionError("nothing started after " + from.getClass().getSimpleName());
        // Compares class names, since the started intent carries only a ComponentName.
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + " but " + next.getComponent().getClassName() + " started");
        }
        // setup() runs create, start, resume and visible, so the returned screen is resumed and
        // attached to a window.
        return org.robolectric.Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Idles the main looper (network answers arrive on it) until the condition holds, 20 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each slice, so a condition that already holds returns at
        // once. The sleep in the update clause gives the background threads real time between
        // slices.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /** Idles the main looper until no app request is on its way and every answer that came has run. */
    public static void waitForAnswers() throws InterruptedException {
        // Both checks are needed. A finished request can still have its answer posted but not yet
        // run on the looper.
        waitFor(() -> !requestInFlight() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The plain layouts leave lists unmeasured; lays the view out at a phone's size. */
    public static View layOut(View view) {
        // Exactly 480 by 800 pixels, so a RecyclerView gets a fixed size and lays out the rows
        // that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** The home tab's menu item with that label; each menu card fills the plain layout's height, so it scrolls card by card, as the user would. */
    public static View homeMenuItem(Activity dashboard, String label) {
        RecyclerView menus = dashboard.findViewById(R.id.subCategoryList);
        View item = null;
        // Tries up to 50 cards and stops at the first one showing the label. It returns null if
        // none does.
        for (int card = 0; item == null && card < 50; card++) {
            menus.scrollToPosition(card);
            // scrollToPosition takes effect in the layOut pass that follows.
            item = findText(layOut(menus), label);
        }
        return item;
    }

    /** Taps the part that takes the tap (the view of that id) in the list row showing that text. */
    public static void tapRow(RecyclerView list, String text, int tapped) {
        layOut(list);
        // Only rows laid out within 480x800 are searched. A row off screen is not found, and the
        // error lists what is shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                row.findViewById(tapped).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    /** The camera shows the QR code of that text: one 320x240 preview frame (NV21), white around the code. */
    public static void showQrCode(Camera camera, String text) throws Exception {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        // The 220x220 code is drawn at x 50..269 and y 10..229 inside the 320x240 frame.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 220, 220);
        // NV21 holds a full-size luma plane followed by half as many chroma bytes. That is 320*240
        // = 76800 luma plus 38400 chroma, 115200 in all. Only the luma plane is written; the
        // chroma bytes stay 0.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                int cx = x - 50, cy = y - 10;
                // A dark module becomes luma 0; everything else, including the margin, becomes
                // 255.
                frame[y * 320 + x] = (byte) (cx >= 0 && cy >= 0 && cx < 220 && cy < 220 && code.get(cx, cy) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Types the digits on the app's PIN or password key pad (its keys imageViewKey0..9). */
    public static void typeOnPad(View pad, String digits) {
        int[] keys = {R.id.imageViewKey0, R.id.imageViewKey1, R.id.imageViewKey2, R.id.imageViewKey3, R.id.imageViewKey4,
                R.id.imageViewKey5, R.id.imageViewKey6, R.id.imageViewKey7, R.id.imageViewKey8, R.id.imageViewKey9};
        // digit - '0' maps '0'..'9' to indexes 0..9, so "123" clicks keys 1, 2 and 3. Only digits
        // may be passed.
        for (char digit : digits.toCharArray()) pad.findViewById(keys[digit - '0']).performClick();
    }

    /** The first text view under that view showing exactly that text, or null. */
    public static View findText(View view, String text) {
        // Depth first, each view before its children, exact text match only.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A fresh server, the app's first run (it clears what an earlier install left), then that account signed in. */
    public static User signIn(String phone) throws Exception {
        startServer();
        // Builds the splash screen and gives it up to 20 s to start its next screen. That next
        // screen is not opened.
        waitForNextActivity(org.robolectric.Robolectric.buildActivity(id.co.tortevo.activity.SplashScreenAC.class).setup().get(), 20000);
        return storeSignedInUser(phone);
    }

    /** Signs in on the stand-in server as the app does (login, then the code it sent) and stores the user row. */
    public static User storeSignedInUser(String phone) throws IOException {
        JsonObject session = new JsonObject();
        session.addProperty("phone_number", phone);
        JsonObject login = new JsonObject();
        login.add("session", session);
        // The sessions answer's data is JSON whose auth_token names this login attempt. It is sent
        // back together with the code.
        String attempt = new Gson().fromJson(new ApiResponse(post("/v3/sessions", login.toString())).getData(),
                JsonObject.class).get("auth_token").getAsString();
        JsonObject otp = new JsonObject();
        // StubServer.lastOtp gives the code the server made for that phone.
        otp.addProperty("code", StubServer.lastOtp(phone));
        otp.addProperty("auth_token", attempt);
        User user = new Gson().fromJson(new ApiResponse(post("/v2/sessions/login_otp", otp.toString())).getData(), User.class);
        // save stores the user row, so the app finds this user when a screen opens.
        user.save();
        return user;
    }

    /** POSTs JSON to the stand-in server as the app would; returns the answer's body. */
    public static String post(String path, String json) throws IOException {
        // Plain HttpURLConnection rather than the app's Retrofit client, so requestInFlight never
        // counts these calls.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so only a successful answer's body
        // is returned.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts that the screen shows, in layout order, one per line. */
    public static String shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** The texts that a part of the screen shows, in layout order, one per line. */
    public static String shownTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view and everything under it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** A paired thermal printer (serial port profile); what it receives is collected in the returned buffer. */
    public static ByteArrayOutputStream pairedPrinter() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02N");
        shadowOf(printer).setUuids(new ParcelUuid[]{new ParcelUuid(SERIAL_PORT)});
        // Registered as the adapter's only bonded device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(SERIAL_PORT);
        // An unconnected PipedOutputStream whose writes all go to printed. With no sink attached,
        // its flush and close do nothing.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                printed.write(b, off, len);
            }
        });
        return printed;
    }
}
