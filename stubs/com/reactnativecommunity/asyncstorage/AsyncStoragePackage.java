// Stand-in for the AsyncStorage package: it serves only the JavaScript side, which does not run here.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.ReactPackage;

public class AsyncStoragePackage implements ReactPackage {
}
