/*
 * Sends the typed email to the server's resend-password call and waits behind a progress dialog.
 * On an answer it shows the server's message and closes, going back to the previous screen; on any
 * error it keeps the screen open so the user can try again.
 */
package in.lorrivio.havellsolar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;

import in.lorrivio.havellsolar.rest.ApiServices;
import in.lorrivio.havellsolar.rest.RestClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks the server to send a new password to an email, shows what the server answered and goes back
 * to login.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText mEmailId;
    private ProgressDialog mProgress;
    private ApiServices mApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mEmailId = (EditText) findViewById(R.id.emailId);
        mProgress = new ProgressDialog(this);
        mApiService = new RestClient().getApiService();
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendPassword();
            }
        });
    }

    private void resendPassword() {
        String emailId = mEmailId.getText().toString();
        // An empty field stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(emailId)) {
            Toast.makeText(this, R.string.email_id_not_present, Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The request body is a single JSON object: {"email": "<typed text>"}.
        jsonObject.addProperty("email", emailId);
        mProgress.setMessage(getString(R.string.loading));
        // The dialog can't be dismissed by tapping outside it, so it stays up until the call
        // succeeds or fails.
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
        // The call runs on a new thread, and the result is observed on the main thread, because
        // both handlers touch the dialog and show toasts.
        mApiService.resendPassword(jsonObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject response) {
                        mProgress.dismiss();
                        // The answer is expected to carry a "message" string, which is shown to
                        // the user as it is.
                        Toast.makeText(ForgotPasswordActivity.this, response.get("message").getAsString(), Toast.LENGTH_LONG).show();
                        // Finishing returns to the screen that opened this one.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure, whether network or server, gets the same connection
                        // message, and the activity stays open with the email still filled in.
                        mProgress.dismiss();
                        Toast.makeText(ForgotPasswordActivity.this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
