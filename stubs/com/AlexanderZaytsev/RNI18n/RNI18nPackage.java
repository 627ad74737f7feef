// Stand-in for the i18n package: it serves only the JavaScript side, which does not run here.
package com.AlexanderZaytsev.RNI18n;

import com.facebook.react.ReactPackage;

public class RNI18nPackage implements ReactPackage {
}
