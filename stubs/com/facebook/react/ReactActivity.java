// Stand-in for React Native's ReactActivity: starts the host's native modules and shows an empty
// root view for the main component; the JavaScript bundle does not run here.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class ReactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        Log.i("ReactNative", "Running \"" + getMainComponentName() + "\" with "
                + host.getNativeModules().size() + " native modules");
        setContentView(new FrameLayout(this));
    }

    protected abstract String getMainComponentName();
}
