/*
 * Registers a single RNShareModule, built on the context the host passes, so JavaScript can reach
 * the native share action.
 */
package com.beltelio.libs.share;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class RNSharePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNShareModule(reactContext));
    }
}
