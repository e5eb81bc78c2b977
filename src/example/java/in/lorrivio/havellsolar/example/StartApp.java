/*
 * Runs the app's start-up inside a Robolectric unit test and prints the screen it lands on. A
 * local login server and a lamp controller are set up before anything launches. The manifest's
 * launcher activity is created, simulated time passes, the activity it started is built, and that
 * screen's visible texts are printed before the server stops.
 */
package in.lorrivio.havellsolar.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.lorrivio.havellsolar.rest.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.LampController;
import standin.LoginServer;

/**
 * Starts the app as its host (Robolectric) does: with the login server and lamp controller
 * stand-ins running, it opens the launcher activity of the manifest, lets the splash pass and
 * prints the screen it reaches. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginServer server = new LoginServer();
        // Points the property named by RestClient.BASE_URL_PROPERTY at the address that
        // server.start() returns, before any activity is created.
        System.setProperty(RestClient.BASE_URL_PROPERTY, server.start());
        new LampController("00:11:22:33:44:55").install(app, "Solar Lamp 01");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent rather than a fixed name, and setup()
        // takes the activity through create, start and resume.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Advances the main looper by two seconds of simulated time, so that posted and delayed
        // work from the splash gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash must have started an activity within those two seconds; this reads the intent
        // it started.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + texts);
        server.stop();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Anything not VISIBLE (INVISIBLE or GONE) is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, so a blank form still prints what each field
            // asks for.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append("\n  [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in layout order, so the printed texts follow the
            // view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
