// Stand-in for the AdMob ads package: it serves only the JavaScript side, which does not run here.
package com.sbugert.rnadmob;

import com.facebook.react.ReactPackage;

public class RNAdMobPackage implements ReactPackage {
}
