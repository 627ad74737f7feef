/*
 * Forwards the action of each broadcast it receives onto the application event bus as a plain
 * string, where @Subscribe String handlers such as the playback service's event method pick it up.
 */
package com.beltelio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.beltelio.LogUtils;
import com.beltelio.MainApplication;

public class MyReceiver extends BroadcastReceiver {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("MyReceiver" + intent.getAction());
        final String action = intent.getAction();
        // Posts directly when already on the main looper; otherwise it hands the post to the
        // main-looper handler, so bus delivery always happens on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MainApplication.getBus().post(action);
        } else {

            mHandler.post(new Runnable() {
                public void run() {
                    MainApplication.getBus().post(action);
                }
            });
        }

    }
}
