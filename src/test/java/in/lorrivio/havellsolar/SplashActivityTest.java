/*
 * Starts whatever activity the package manager names as the app's launcher. It checks that
 * BleService is started at once and that LoginActivity opens, with the splash finishing, only once
 * two seconds have passed.
 */
package in.lorrivio.havellsolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStartsBleServiceAndOpensLoginAfterTwoSeconds() throws Exception {
        Application app = AppHost.app();
        // The class is taken from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Nothing is started at 1900 ms; the next 100 ms reaches the 2000 ms mark.
        AppHost.idleFor(1900);
        assertNull(shadowOf(app).peekNextStartedActivity());
        AppHost.idleFor(100);
        AppHost.next(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
