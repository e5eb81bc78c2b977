/*
 * Shows the splash layout for two seconds, then opens LoginActivity and finishes itself. On
 * Android O and later it first starts BleService as a started service, whose lifetime does not
 * depend on any activity binding to it.
 */
package in.lorrivio.havellsolar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;

public class SplashActivity extends AppCompatActivity {
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startService(new Intent(this, BleService.class));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Finishing keeps the splash screen off the back stack behind the login screen.
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
