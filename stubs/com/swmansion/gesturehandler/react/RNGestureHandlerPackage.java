// Stand-in for the gesture handler package: it serves only the JavaScript side, which does not run here.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
