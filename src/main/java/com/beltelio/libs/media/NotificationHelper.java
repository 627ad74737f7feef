/*
 * Builds and updates the single ongoing player notification from one custom RemoteViews layout,
 * kept in static fields that every call shares. showNotification must run first: it stores the
 * application context, creates the low-importance channel, binds the three buttons to broadcasts
 * for MyReceiver and posts the notification. update, play and pause then change texts or the
 * button's colour on the same views, and every change rebuilds and reposts the notification under
 * one id, so startForeground hands the service the latest build and cancelNotification removes it.
 */
package com.beltelio.libs.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.beltelio.R;
import com.beltelio.service.MyReceiver;

public class NotificationHelper {
    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 1;

    private static Context context;
    private static NotificationManager manager;
    private static RemoteViews views;
    private static Notification notification;

    private NotificationHelper() {
    }

    public static void showNotification(Context context, int layoutId) {
        // The application context is kept for setAction and show, which run after this call
        // returns.
        NotificationHelper.context = context.getApplicationContext();
        manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW));
        views = new RemoteViews(context.getPackageName(), layoutId);
        setAction(R.id.back, "back");
        setAction(R.id.play_pause, "PLAY_PAUSE");
        setAction(R.id.next, "next");
        show();
    }

    /**
     * Needs showNotification first; before it, views and manager are null.
     */
    public static void update(Audio audio) {
        views.setTextViewText(R.id.title, audio.title);
        views.setTextViewText(R.id.artist, audio.artist);
        show();
    }

    public static void startForeground(Service service) {
        // Passes the last built notification; it is null if show has never run.
        service.startForeground(NOTIFICATION_ID, notification);
    }

    public static void play(Context context) {
        setPlayPause(context, R.string.pause, R.color.playing);
    }

    public static void pause(Context context) {
        setPlayPause(context, R.string.play, R.color.paused);
    }

    public static void cancelNotification() {
        manager.cancel(NOTIFICATION_ID);
    }

    private static void setPlayPause(Context context, int text, int color) {
        views.setTextViewText(R.id.play_pause, context.getString(text));
        views.setInt(R.id.play_pause, "setBackgroundColor", context.getColor(color));
        show();
    }

    private static void setAction(int viewId, String action) {
        Intent intent = new Intent(context, MyReceiver.class).setAction(action);
        views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, viewId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private static void show() {
        notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setCustomContentView(views)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
