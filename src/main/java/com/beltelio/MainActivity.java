/*
 * Hosts the React Native screen by naming the JavaScript component to render. It also watches
 * results for request code 9 and logs once the app is allowed to write system settings; the other
 * overrides only call through to the superclass.
 */
package com.beltelio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    /**
     * Both result callbacks compare against this value; it is public and not final, so code
     * elsewhere could change which results match.
     */
    public static int CODE_WRITE_SETTINGS_PERMISSION = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged by asking the system with canWrite rather than by resultCode, so the
        // log fires whenever the permission is held on return, however the settings screen was
        // closed.
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && Settings.System.canWrite(this)) {
            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "TikTokkMuisc";
    }
}
