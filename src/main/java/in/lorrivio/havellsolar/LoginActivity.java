/*
 * Shows a login screen with an admin mode and an operator mode, switched by two tabs, and on
 * success opens DeviceScanActivity and finishes itself. Admin login asks the server when a network
 * is connected and then saves the email and a salted PBKDF2 hash of the password. Offline, admin
 * login compares the typed pair with those saved values. Operator login is checked locally against
 * one fixed account. Each successful path writes the mode under IS_OPERATOR before starting the
 * next screen, and onCreate must set up mPref, mProgress and mApiService before any click is
 * handled.
 */
package in.lorrivio.havellsolar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import in.lorrivio.havellsolar.rest.ApiServices;
import in.lorrivio.havellsolar.rest.RestClient;
import in.lorrivio.havellsolar.rest.model.LoginResponse;
import in.lorrivio.havellsolar.utils.Constants;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginActivity extends AppCompatActivity {
    private static final Object LOCK = new Object();
    private String blockCharacterSet = "@-_.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
    /**
     * Holds EMAIL_ID, PASSWORD and IS_OPERATOR. PASSWORD is normally a "salt:hash" string, but
     * matchesStoredPassword also accepts a value without that form.
     */
    private SharedPreferences mPref;
    @Bind(R.id.toolBar)
    Toolbar mToolBar;
    @Bind(R.id.operatorLine)
    View mOperatorLine;
    @Bind(R.id.emailId)
    EditText mEmailId;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.LoginButton)
    Button mLoginButton;
    @Bind(R.id.forgotPassword)
    TextView mForgotPassword;
    private ProgressDialog mProgress;
    private ApiServices mApiService;
    @Bind(R.id.activity_login)
    CoordinatorLayout mActivityLogin;
    @Bind(R.id.refresh)
    ImageView mRefresh;
    @Bind(R.id.operatorLogin)
    TextView mOperatorLogin;
    @Bind(R.id.adminLogin)
    TextView mAdminLogin;
    @Bind(R.id.adminLoginLine)
    View mAdminLoginLine;
    /**
     * Defaults to false, which is admin mode and matches the tab initToolBar highlights. Only the
     * two tab clicks change it, and the login button reads it to choose the login path.
     */
    private boolean mIsOperatorSelected;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come before initToolBar, which uses mToolBar and mAdminLogin.
        ButterKnife.bind(this);
        initToolBar();
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mProgress = new ProgressDialog(this);
        mApiService = new RestClient().getApiService();

    }


    /**
     * Reuses the dialog made in onCreate and creates one only if it is null. A touch outside the
     * dialog does not close it while a request runs.
     */
    private void showProgressDialog() {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
        }
        mProgress.setMessage(getString(R.string.loading));
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
    }

    /**
     * Derives a 256-bit (32-byte) key with PBKDF2-HMAC-SHA1 over 10000 iterations and returns
     * base64(salt) + ":" + base64(hash). For example, a 16-byte salt encodes to 24 characters and
     * the hash to 44, giving a 69-character string. The same password and salt always give the
     * same string, and matchesStoredPassword depends on that.
     */
    private static String hashPassword(final String password, final byte[] salt) {
        try {
            final PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            final byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, which ends the calling callback.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses a fresh random 16-byte salt on every call, so hashing the same password twice gives
     * different strings. Checking a password must therefore reuse the stored salt.
     */
    private static String hashPassword(final String password) {
        final byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, salt);
    }

    /**
     * Splits the stored value at the first ':', decodes the salt before it, rehashes the typed
     * password and compares the whole strings. A salted value that fails to match returns false
     * here and never reaches the plain comparison.
     */
    private static boolean matchesStoredPassword(final String password, final String stored) {
        final int separator = stored.indexOf(':');
        if (separator > 0) {
            try {
                final byte[] salt = Base64.decode(stored.substring(0, separator), Base64.NO_WRAP);
                return hashPassword(password, salt).equals(stored);
            } catch (IllegalArgumentException e) {
                // not a salted hash, compare as stored by earlier versions
            }
        }
        // Reached when there is no ':' (index -1), when ':' is the first character, or when the
        // salt is not valid base64. The stored text is then compared as-is.
        return password.equals(stored);
    }

    /**
     * getActiveNetworkInfo is null when no network exists. A true result says only that some
     * network is connected, not that the server can be reached; a failed request goes to the error
     * callback in logIn.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    private void showAlertDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.warning));
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button is coloured in onShow because it exists only once the dialog is
                // shown.
                alertDialog.getButton(AlertDialog.BUTTON1).setTextColor(Color.RED);
            }
        });

        alertDialog.show();
    }

    private void logIn() {
        final String emailId = mEmailId.getText().toString();
        final String password = mPassword.getText().toString();
        // Checks run in order: empty email, empty password, then a password shorter than 6
        // characters. For example "abc12" (5 characters) is rejected before any network or
        // stored-credential check.
        if (TextUtils.isEmpty(emailId)) {
            Toast.makeText(LoginActivity.this, R.string.email_id_not_present, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(LoginActivity.this, R.string.password_field_empty, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(LoginActivity.this, R.string.password_lenght_is_small, Toast.LENGTH_SHORT).show();
        } else {
            if (!isNetworkAvailable()) {
                // Offline: compare against the last credentials that logged in successfully
                final String lastEmailId = mPref.getString(Constants.EMAIL_ID, "");
                // An empty default means nothing has been saved. Both values must be present,
                // otherwise the user is asked to check the connection.
                final String lastPassword = mPref.getString(Constants.PASSWORD, "");
                if (!TextUtils.isEmpty(lastEmailId) && !TextUtils.isEmpty(lastPassword)) {
                    // The email must match exactly, including case, unlike the operator check.
                    if (emailId.equals(lastEmailId) && matchesStoredPassword(password, lastPassword)) {
                        final Intent intent = new Intent(LoginActivity.this, DeviceScanActivity.class);
                        // Key IS_OPERATOR records the mode that logged in. It is false for admin
                        // here and in the server path, and true in doOperatorLogin.
                        mPref.edit().putBoolean(Constants.IS_OPERATOR, false).commit();
                        // finish() then removes the login screen, so pressing back on the scan
                        // screen does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        showAlertDialog(getString(R.string.last_email_password_not_matched));
                    }

                } else {
                    showAlertDialog(getString(R.string.please_check_connection));
                }

            } else {
                // The body is {"email": ..., "pass": ...}, and the typed password is sent, not the
                // hash.
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("email", emailId);
                jsonObject.addProperty("pass", password);
                // The dialog is shown before subscribing, and both callbacks dismiss it.
                showProgressDialog();
                // The request runs on a new thread and results are delivered on the main thread,
                // so the callbacks can touch views and start activities.
                mApiService.doLogin(jsonObject).
                        subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LoginResponse>() {
                            @Override
                            public void call(final LoginResponse loginResponse) {
                                if (mProgress != null)
                                    mProgress.dismiss();
                                // A null response only closes the dialog and leaves the user on
                                // this screen with no message.
                                if (loginResponse != null) {
                                    // An empty name in the response is reported as a user
                                    // name/password mismatch. Credentials are saved for offline
                                    // login only when the server accepted them.
                                    if (!TextUtils.isEmpty(loginResponse.getName())) {
                                        SharedPreferences.Editor editor = mPref.edit();
                                        editor.putString(Constants.EMAIL_ID, emailId);
                                        // Each successful login stores a hash with a new salt,
                                        // replacing the previous entry.
                                        editor.putString(Constants.PASSWORD, hashPassword(password));
                                        // commit writes synchronously, so the credentials are
                                        // saved before the next screen starts.
                                        editor.commit();
                                        final Intent intent = new Intent(LoginActivity.this, DeviceScanActivity.class);
                                        mPref.edit().putBoolean(Constants.IS_OPERATOR, false).commit();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(LoginActivity.this, R.string.user_name_password_missmatch, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            // On failure the progress dialog is dismissed and the user is asked
                            // to check the connection.
                            @Override
                            public void call(final Throwable throwable) {
                                if (mProgress != null)
                                    mProgress.dismiss();
                                // Any failure, whether network, server or parsing, ends in the
                                // same check-connection alert.
                                throwable.printStackTrace();
                                showAlertDialog(getString(R.string.please_check_connection));
                            }
                        });
            }
        }

    }

    private void initToolBar() {
        // Highlights the admin tab at start to match mIsOperatorSelected being false.
        mToolBar.setBackgroundColor(getResources().getColor(R.color.transperent));
        mToolBar.setTitle("LOGIN");
        mAdminLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }


    @OnClick({R.id.LoginButton, R.id.forgotPassword, R.id.operatorLogin, R.id.adminLogin})
    public void onClick(final View v) {
        // The tab cases only set the mode flag and colours: the chosen tab and its line get
        // colorPrimary, the other tab turns transparent and its line white.
        switch (v.getId()) {
            case R.id.LoginButton:
                if (mIsOperatorSelected)
                    doOperatorLogin();
                else logIn();
                break;
            case R.id.forgotPassword:
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.operatorLogin:
                mIsOperatorSelected = true;
                mAdminLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.transperent));
                mOperatorLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mOperatorLine.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mAdminLoginLine.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                break;
            case R.id.adminLogin:
                mIsOperatorSelected = false;
                mAdminLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mOperatorLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.transperent));
                mOperatorLine.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mAdminLoginLine.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
        }
    }

    /**
     * Operator login makes no network call, applies no length check, and saves only IS_OPERATOR,
     * so the admin offline credentials stay as they were.
     */
    private void doOperatorLogin() {
        String email = mEmailId.getText().toString();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(LoginActivity.this, R.string.email_id_not_present, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(LoginActivity.this, R.string.password_field_empty, Toast.LENGTH_SHORT).show();
        } else if ("operator@company.example".equalsIgnoreCase(email) && "OPERATOR_PASSWORD".equals(password)) {
            // Fixed operator account, checked locally; the email ignores case, the password not
            final Intent intent = new Intent(LoginActivity.this, DeviceScanActivity.class);
            // True marks operator mode for later screens, where the admin paths write false.
            mPref.edit().putBoolean(Constants.IS_OPERATOR, true).commit();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(LoginActivity.this, R.string.email_id_password_missmatch, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back opens the exit dialog; held-key repeats go to the default
        // handling. Returning true consumes the press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before exiting. "Yes" finishes only this activity, and the dialog is cancelable, so
     * back or a touch outside closes it without leaving.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit application?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
