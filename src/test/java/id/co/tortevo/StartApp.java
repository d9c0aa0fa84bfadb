package id.co.tortevo;

import android.app.Activity;
import android.content.Intent;

import id.co.tortevo.activity.SplashScreenAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the app as a user would: the stand-in backend on this machine, then the launcher
 * activity under Robolectric; prints the screen it reaches and the texts shown there.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenAC.class).setup().get();
            System.out.println("Screen: " + SplashScreenAC.class.getSimpleName() + "\n" + AppTestSupport.shownTexts(splash));
            // Up to 20 s for the splash to start its next screen. If none is started, next is null
            // and the line below throws.
            Intent next = AppTestSupport.waitForNextActivity(splash, 20000);
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity reached = Robolectric.buildActivity(screen, next).setup().get();
            // Gives the reached screen 2 s for its first loads before its texts are printed; any
            // screen it starts is ignored.
            AppTestSupport.waitForNextActivity(reached, 2000);
            System.out.println("Screen reached: " + screen.getSimpleName() + "\n" + AppTestSupport.shownTexts(reached));
        } finally {
            StubServer.stop();
        }
    }
}
