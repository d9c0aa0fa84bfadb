/*
 * Walks the app on a 360 by 740 dp screen against a stub server: from the splash screen to login,
 * its help window and forgot-password screen, then through one-time-code verification to the
 * dashboard, its four tabs, a payment tile and the scan-to-pay action. Each step taps with touch,
 * which scrolls the view into place, sends a finger's down and up through its window and then runs
 * the main looper. After each step, assertLaidOut walks the window that step opened and gathers
 * every named control or text that has no size or lies outside what can be seen or scrolled to.
 */
package id.co.tortevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.activity.ActivasiAccountAC;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.VerificationLoginAC;
import id.co.tortevo.activity.transaksi.ppob.TransaksiChooserTypeWKA;
import id.co.tortevo.fragment.mbayar.scanpay.ScanPayMBayarAC;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The screens on a phone of 360 by 740 dp, drawn as the device would: from the start, by touch, each control and text
 * that the code uses has a size, lies on the screen (or in a part that scrolls to it) and takes the touch meant for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {

    @After
    public void tearDown() {
        // Runs even when an assertion has failed, so the server started by the test is always
        // stopped.
        AppTestSupport.stopServer();
    }

    @Test
    public void fromTheStartEachControlHasASizeAPlaceOnTheScreenAndTakesItsTouch() throws Exception {
        AppTestSupport.startServer();
        LoginWithMBayarAC login = AppTestSupport.openNext(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), LoginWithMBayarAC.class);
        assertLaidOut(login.getWindow().getDecorView());
        touch(login.findViewById(R.id.btnHelp));
        View help = topWindow();
        // If the tap showed no new window, the login screen's own root is still the shown one on
        // top.
        assertTrue("the help button opened no window", help != login.getWindow().getDecorView());
        assertLaidOut(help);
        // A full back press, down then up, sent to the help window's root to close it before the
        // next tap.
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppTestSupport.waitForAnswers();
        touch(login.findViewById(R.id.tvForgotPassword));
        assertLaidOut(AppTestSupport.openNext(login, ActivasiAccountAC.class).getWindow().getDecorView());

        ((EditText) login.findViewById(R.id.etPhoneOrEmail)).setText("081234567801");
        touch(login.findViewById(R.id.btnLogin));
        VerificationLoginAC verification = AppTestSupport.openNext(login, VerificationLoginAC.class);
        assertLaidOut(verification.getWindow().getDecorView());
        ((EditText) verification.findViewById(R.id.otp_input)).setText(StubServer.lastOtp("081234567801"));
        touch(verification.findViewById(R.id.submit_button));
        NewDashboardActivity dashboard = AppTestSupport.openNext(verification, NewDashboardActivity.class);
        AppTestSupport.waitForAnswers();
        assertLaidOut(dashboard.getWindow().getDecorView());
        ViewPager pages = dashboard.findViewById(R.id.viewPager);
        // Tapped in this order, the tabs must give pages 1, 2, 3 and then 0, since (page + 1) % 4
        // wraps the fourth to 0: home is page 0, so the walk ends back on home.
        int[] tabs = {R.id.activity, R.id.wallet, R.id.profile, R.id.home};
        for (int page = 0; page < tabs.length; page++) {
            touch(dashboard.findViewById(tabs[page]));
            AppTestSupport.waitForAnswers();
            assertEquals("the tab's touch did not open its page", (page + 1) % 4, pages.getCurrentItem());
            assertLaidOut(dashboard.getWindow().getDecorView());
        }
        // The loop has just returned to the home page, which is where this tile's label is looked
        // for.
        touch(AppTestSupport.findText(pages, "PLN\nPascabayar"));
        assertLaidOut(AppTestSupport.openNext(dashboard, TransaksiChooserTypeWKA.class).getWindow().getDecorView());
        touch(dashboard.findViewById(R.id.action_item2));
        assertLaidOut(AppTestSupport.openNext(dashboard, ScanPayMBayarAC.class).getWindow().getDecorView());
    }

    /** The window shown on top, a dialog's over its screen's. */
    private static View topWindow() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View top = null;
        // Keeps the last shown root in the list's order and takes it to be the one on top; gives
        // null if none is shown.
        for (String name : windows.getViewRootNames()) if (windows.getRootView(name).isShown()) top = windows.getRootView(name);
        return top;
    }

    /** Brings the view onto the screen, as a scroll would, and taps its middle through its window, as a finger does. */
    private static void touch(View view) {
        assertNotNull(view);
        // The rectangle is in the view's own coordinates, and true asks its scrolling parents to
        // move there at once, not by animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Lets the scroll and layout settle before the view's place in the window is read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (40, 600) that is 100 by 48 px, the finger lands at (90, 624).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root, so every parent hit-tests and may intercept it as it would a finger's
        // touch.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well short of a long press, so it counts as a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the click posted, such as starting the next screen or showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails naming each control or text of the app's that shows with no size or lies off the screen. */
    private static void assertLaidOut(View root) {
        // Finishes any pending layout so sizes and places are final before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> faults = new ArrayList<>();
        collectFaults(root, new Rect(0, 0, root.getWidth(), root.getHeight()), faults);
        assertTrue(((android.view.WindowManager.LayoutParams) root.getLayoutParams()).getTitle() + ": " + faults, faults.isEmpty());
    }

    private static void collectFaults(View view, Rect clip, List<String> faults) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        // Only views with an id that take clicks or show text are judged; unnamed layout
        // containers only pass the clip down.
        if (view.getId() != View.NO_ID && (view.isClickable() || view instanceof TextView)) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (place.isEmpty()) faults.add(name + " is 0 px");
            else if (!Rect.intersects(place, clip)) faults.add(name + " is off the screen at " + place.toShortString());
        }
        // The parts of library widgets are theirs, and a page of a pager or a row beyond a list's end is reached by a swipe.
        if (!(view instanceof ViewGroup) || view instanceof BottomNavigationView || view instanceof TabLayout
                || view instanceof androidx.appcompat.widget.Toolbar) return;
        Rect inner = new Rect(clip);
        boolean scrolls = view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
        // When the view does not overlap its clip, intersect leaves inner unchanged, so it is
        // emptied by hand; a scroller that is on screen instead lets its content lie anywhere,
        // since a scroll reaches it.
        if (!inner.intersect(place)) inner.setEmpty();
        else if (scrolls) inner.set(-1000000, -1000000, 1000000, 1000000);
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Decor children of a pager are not pages and are skipped.
            if (view instanceof ViewPager && ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) continue;
            // Only the current page is walked: with a 360 px pager on page 1, scrollX is 360, so
            // the child at left 360 gives 0 and is kept while those at 0 and 720 are skipped.
            if (view instanceof ViewPager && child.getLeft() - view.getScrollX() != 0) continue;
            // The child is judged against this view's narrowed clip, both in window coordinates.
            collectFaults(child, inner, faults);
        }
    }
}
