// Stand-in for the Fabric package: it serves only the JavaScript side, which does not run here.
package com.smixx.fabric;

import com.facebook.react.ReactPackage;

public class FabricPackage implements ReactPackage {
}
