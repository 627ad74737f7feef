/*
 * Wraps android.util.Log under one fixed tag, so every message from these helpers lands in a
 * single filter. Most helpers prefix the text with the caller's simple class name and method name;
 * println logs at INFO without that prefix.
 */
package com.beltelio;

import android.util.Log;

public class LogUtils {
    private LogUtils()
    {

    }

    private static final String TAG = "appdev42";

    public static void d(String text) {
        Log.d(TAG, buildMessage(text));
    }

    public static void e(String text) {
        Log.e(TAG, buildMessage(text));
    }

    public static void i(String text) {
        Log.i(TAG, buildMessage(text));
    }

    public static void v(String text) {
        Log.v(TAG, buildMessage(text));
    }

    public static void w(String text) {
        Log.w(TAG, buildMessage(text));
    }

    public static void wtf(String text) {
        Log.wtf(TAG, buildMessage(text));
    }

    public static void println(String text) {
        Log.println(Log.INFO, TAG, text);
    }

    // Prefixes the message with the simple class name and method name of the caller.
    private static  String buildMessage(String msg) {

        // Frame 0 is buildMessage and frame 1 is the public wrapper, so index 2 is the code that
        // called d, e, i and so on; calling buildMessage through any other path would shift the
        // frame.
        StackTraceElement caller = new Throwable().getStackTrace()[2];

        String callerClassName = caller.getClassName();
        // If the name has no dot, lastIndexOf gives -1 and the +1 makes it 0, so the whole name is
        // kept; "com.beltelio.MainActivity" becomes "MainActivity".
        String callerSimpleClassName = callerClassName.substring(callerClassName.lastIndexOf(".")+1);

        return callerSimpleClassName +"."+caller.getMethodName()+"(): "+ msg ;
    }
}
