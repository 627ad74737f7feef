// Stand-in for Fabric, the crash-reporting service's starter: the service is not rebuilt here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
