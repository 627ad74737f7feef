// Stand-in for React Native's ReactNativeHost: holds the packages and creates their native modules
// once, with one ReactApplicationContext. No JavaScript engine runs here.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private List<NativeModule> nativeModules;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /**
     * This method exists only in the stub; React Native's host creates modules through its
     * ReactInstanceManager.
     */
    List<NativeModule> getNativeModules() {
        if (nativeModules == null) {
            ReactApplicationContext reactContext = new ReactApplicationContext(application);
            nativeModules = new ArrayList<>();
            for (ReactPackage reactPackage : getPackages()) {
                nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        return nativeModules;
    }
}
