/*
 * Keeps the React context of the newest CallbackModule in a static field, so native code can emit
 * named events to JavaScript through the device event emitter without holding a module.
 */
package com.beltelio.libs.callback;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class CallbackModule extends ReactContextBaseJavaModule {
    // The React context of the latest module; null until React has created one.
    private static ReactApplicationContext reactContext;

    public CallbackModule(ReactApplicationContext context) {
        super(context);
        // Each new module replaces the static context, so later events reach only the newest one.
        reactContext = context;
    }

    @Override
    public String getName() {
        return "CallbackModule";
    }

    public static void sendEvent(String eventName, WritableMap params) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }
}
