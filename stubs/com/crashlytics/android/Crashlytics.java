// Stand-in for Crashlytics, the crash-reporting service's kit: the service is not rebuilt here.
package com.crashlytics.android;

public class Crashlytics {
}
