// Stand-in for React Native's core package, whose modules serve only the JavaScript side.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
