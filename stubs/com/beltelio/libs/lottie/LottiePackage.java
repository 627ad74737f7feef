// Stand-in for the Lottie animation package (its library and renderer are not here): it serves only the JavaScript side, which does not run here.
package com.beltelio.libs.lottie;

import com.facebook.react.ReactPackage;

public class LottiePackage implements ReactPackage {
}
