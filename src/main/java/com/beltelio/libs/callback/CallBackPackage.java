/*
 * Registers one CallbackModule with React Native, built on the context the host passes, so native
 * code can send events through that module's static sender.
 */
package com.beltelio.libs.callback;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class CallBackPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new CallbackModule(reactContext));
    }
}
