/*
 * Exposes to JavaScript, as the module RNShare, a file share: the path becomes a FileProvider
 * content URI, sent with the message through the system chooser.
 */
package com.beltelio.libs.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.beltelio.R;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

public class RNShareModule extends ReactContextBaseJavaModule {

    public RNShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNShare";
    }

    /**
     * Shares a local file with a message through the system chooser.
     */
    @ReactMethod
    public void shareFile(String path, String message) {
        Context context = getReactApplicationContext();
        // The application must implement ShareApplication; any other application fails this cast
        // with a ClassCastException.
        String authority = ((ShareApplication) context.getApplicationContext()).getFileProviderAuthority();
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(context.getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, message)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
