/*
 * Tests login against a LoginServer started before each test, whose URL RestClient reads from a
 * system property. Admin logins go through the server and store the email, the role and a salted
 * hash in default preferences; offline admin logins compare against those saved values; operator
 * logins are checked locally. click() waits on the real network by polling while a progress dialog
 * shows. Field checks, exit confirmation and a forgotten-password mail that carries a working new
 * password are covered too.
 */
package in.lorrivio.havellsolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import in.lorrivio.havellsolar.rest.RestClient;
import in.lorrivio.havellsolar.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String ADMIN = "admin@company.example";
    private final LoginServer server = new LoginServer();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppHost.app());

    @Before
    public void startServer() throws Exception {
        // start() returns the base URL, set here before any login screen is built so its requests
        // reach this server.
        System.setProperty(RestClient.BASE_URL_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void adminLogsInThroughServerAndSavesSaltedHash() throws Exception {
        LoginActivity login = logIn(open(), ADMIN, "solar@123");
        assertScanOpened(login);
        assertFalse(prefs.getBoolean(Constants.IS_OPERATOR, true));
        assertEquals(ADMIN, prefs.getString("emailId", null));
        // The stored value is a base64 16-byte salt and a base64 32-byte hash joined by a colon:
        // 22 characters plus "==", then 43 plus "=".
        assertTrue(prefs.getString("password", "").matches("[A-Za-z0-9+/]{22}==:[A-Za-z0-9+/]{43}="));
    }

    @Test
    public void wrongPasswordIsRejectedAndNothingSaved() throws Exception {
        LoginActivity login = logIn(open(), ADMIN, "wrong-pass");
        assertToast(R.string.user_name_password_missmatch);
        assertFalse(login.isFinishing());
        // A rejected login leaves the preferences wholly empty, not even the role is written.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void offlineLoginChecksLastSavedCredentials() throws Exception {
        ConnectivityManager cm = AppHost.app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, an admin who never logged in gets the connection alert; after
        // one online login the saved pair is checked offline, where a wrong password or another
        // email each give the mismatch alert and only the saved pair opens the scan screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(open(), ADMIN, "solar@123");
        assertAlert(R.string.please_check_connection);
        shadowOf(cm).setActiveNetworkInfo(online);
        assertScanOpened(logIn(open(), ADMIN, "solar@123"));
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = logIn(open(), ADMIN, "solar@1234");
        assertAlert(R.string.last_email_password_not_matched);
        logIn(login, "other@company.example", "solar@123");
        assertAlert(R.string.last_email_password_not_matched);
        assertScanOpened(logIn(login, ADMIN, "solar@123"));
    }

    @Test
    public void operatorTabLogsInLocally() throws Exception {
        LoginActivity login = open();
        click(login, R.id.operatorLogin);
        logIn(login, "operator@company.example", "wrong");
        assertToast(R.string.email_id_password_missmatch);
        // Both refusals show the same text, so the reset makes the next check fail unless a new
        // toast appears.
        ShadowToast.reset();
        // The operator password check is case-sensitive: the lower-case form is refused, the
        // upper-case one accepted.
        logIn(login, "operator@company.example", "operator_password");
        assertToast(R.string.email_id_password_missmatch);
        assertScanOpened(logIn(login, "operator@company.example", "OPERATOR_PASSWORD"));
        assertTrue(prefs.getBoolean(Constants.IS_OPERATOR, false));
    }

    @Test
    public void emptyOrShortFieldsAreRejected() throws Exception {
        // The checks run in order: empty email, empty password, then a five-character password
        // refused as too short.
        LoginActivity login = logIn(open(), "", "solar@123");
        assertToast(R.string.email_id_not_present);
        logIn(login, ADMIN, "");
        assertToast(R.string.password_field_empty);
        logIn(login, ADMIN, "12345");
        assertToast(R.string.password_lenght_is_small);
    }

    @Test
    public void backAsksBeforeExiting() {
        LoginActivity login = open();
        login.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(login.isFinishing());
        login.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordMailsNewPasswordThatLogsIn() throws Exception {
        LoginActivity login = open();
        click(login, R.id.forgotPassword);
        ForgotPasswordActivity forgot = AppHost.next(ForgotPasswordActivity.class);
        click(forgot, R.id.send);
        assertToast(R.string.email_id_not_present);
        ((EditText) forgot.findViewById(R.id.emailId)).setText(ADMIN);
        click(forgot, R.id.send);
        assertEquals("A new password has been sent to " + ADMIN, ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        String mail = server.getMails().get(0);
        // The mail's last space-separated word is taken as the new password, and it must log in
        // from the first login screen.
        assertScanOpened(logIn(login, ADMIN, mail.substring(mail.lastIndexOf(' ') + 1)));
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static LoginActivity logIn(LoginActivity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.emailId)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.LoginButton);
        return login;
    }

    /** Taps, polls while a progress dialog waits for the server; idle re-arms ButterKnife's debounce. */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Waits up to 10 s of real time, checking the same progress dialog every 50 ms and idling
        // each time so the server's answer, posted to the main looper, can close it; the final
        // idle re-arms the click debounce.
        long end = System.currentTimeMillis() + 10000;
        for (Dialog d = ShadowDialog.getLatestDialog(); d instanceof ProgressDialog && d.isShowing(); Thread.sleep(50)) {
            assertTrue("no answer from server", System.currentTimeMillis() < end);
            AppHost.idle();
        }
        AppHost.idle();
    }

    /**
     * getNextStartedActivity consumes the start, so each call checks a start made since the
     * previous one.
     */
    private static void assertScanOpened(Activity login) {
        assertEquals(DeviceScanActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHost.idle();
    }

    private static void assertToast(int id) {
        assertEquals(AppHost.app().getString(id), ShadowToast.getTextOfLatestToast());
    }

    private static void assertAlert(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(AppHost.app().getString(id), view.getText().toString());
    }
}
