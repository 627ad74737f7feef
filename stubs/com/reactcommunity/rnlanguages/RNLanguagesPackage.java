// Stand-in for the languages package: it serves only the JavaScript side, which does not run here.
package com.reactcommunity.rnlanguages;

import com.facebook.react.ReactPackage;

public class RNLanguagesPackage implements ReactPackage {
}
