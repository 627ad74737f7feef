/*
 * Sets up the React Native host with its native package list and fills static state that other
 * classes read through fields and getters. onCreate stores a one-item audio list, the application
 * context and a main-thread Otto bus, loads native libraries, starts crash reporting, launches a
 * foreground service and shows a notification. All of this state exists only after onCreate has
 * run.
 */
package com.beltelio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.AlexanderZaytsev.RNI18n.RNI18nPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.beltelio.libs.callback.CallBackPackage;
import com.beltelio.libs.lottie.LottiePackage;
import com.beltelio.libs.media.Audio;
import com.beltelio.libs.media.NotificationHelper;
import com.beltelio.libs.share.RNSharePackage;
import com.beltelio.libs.share.ShareApplication;
import com.beltelio.service.MyService;
import com.reactcommunity.rnlanguages.RNLanguagesPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.sbugert.rnadmob.RNAdMobPackage;
import com.smixx.fabric.FabricPackage;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application  implements ReactApplication, ShareApplication {
    public static String DATA = "0";
    /**
     * Null until onCreate stores the application context, so getContext returns null if called
     * earlier.
     */
    static  Context context;

    /**
     * Starts empty; onCreate appends the single default entry.
     */
    public static List<Audio> listsAudios = new ArrayList<>();
    public static int index = 0;
    public static String id = "fadedremix.mp3";
    public static String  idCheck = "";

    public static Bus bus = null;
    /**
     * Creates a bus bound to the main thread on first use, but onCreate replaces it
     * unconditionally, so a bus fetched before onCreate differs from the one used afterwards.
     */
    public static Bus getBus() {
        if(bus == null){
            bus = new Bus(ThreadEnforcer.MAIN);
        }
        return bus;
    }
    public static Context getContext() {
        return context;
    }
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // False turns React Native developer support off, so the bundled JavaScript is used.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Arrays.asList gives a fixed-size list; the native modules and views of each package
            // listed here are what JavaScript can reach.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(), new AsyncStoragePackage(),
                    new RNSharePackage(),
                    new RNLanguagesPackage(), new RNI18nPackage(), new FabricPackage(),
                    new RNFetchBlobPackage(),new CallBackPackage(), new RNAdMobPackage(),
                    new LottiePackage(),new RNGestureHandlerPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        listsAudios.add(new Audio("fadedremix","fadedremix","fadedremix","fadedremix.mp3"));
        context = getApplicationContext();

        bus = new Bus(ThreadEnforcer.MAIN);
        // Native library loading has to be set up here, before React Native code runs.
        SoLoader.init(this, false);
        Fabric.with(this, new Crashlytics());
         Intent intent = new Intent(this, MyService.class);
         // startForegroundService expects MyService to move itself to the foreground shortly after
         // it starts.
         startForegroundService(intent);
        NotificationHelper.showNotification(this, R.layout.custom_notification);

    }

    @Override
    public String getFileProviderAuthority() {
       // Builds the authority from the package name, so "com.example.app" yields
       // "com.example.app.provider"; share code reads it through ShareApplication.
       return getPackageName() + ".provider";

    }
}
