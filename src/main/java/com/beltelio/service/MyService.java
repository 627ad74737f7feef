/*
 * Plays a playlist of raw-resource audio tracks and reacts to string events from the event bus.
 * onStartCommand enters the foreground, restores the saved playlist and index from shared
 * preferences, registers for bus events and starts playback with "START". onEventSound moves the
 * shared MainApplication.index for back, next and item clicks, toggles play and pause, and seeks.
 * After each handled event it refreshes the notification and saves the index. While a track plays,
 * mUpdateTimeTask runs every 100 ms: it saves the position under "TIME" and sends a "ChangeTime"
 * event through CallbackModule, reading the "loop" setting from the React Native AsyncStorage
 * database.
 */
package com.beltelio.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.storage.AsyncLocalStorageUtil;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.beltelio.LogUtils;
import com.beltelio.MainApplication;
import com.beltelio.libs.callback.CallbackModule;
import com.beltelio.libs.media.Audio;
import com.beltelio.libs.media.NotificationHelper;
import com.beltelio.sharedpref.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class MyService extends Service {
    /**
     * Bound to the looper of the thread that constructs the service. It schedules the 100 ms
     * progress task.
     */
    private Handler mHandler = new Handler();
    /**
     * This is null before the first track and after stop(), which releases the player.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Handle to the AsyncStorage database, fetched again before each read of "loop".
     */
    SQLiteDatabase readableDatabase = null;

    @Override
    public IBinder onBind(Intent intent) {

        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The app starts this service with startForegroundService, which needs this call.
        NotificationHelper.startForeground(this);
        MainApplication.index = SharedPrefsUtils.getInstance(this).getInt("Index");
        // Registers onEventSound so that action strings posted by MyReceiver reach this service.
        MainApplication.getBus().register(this);
        String json = SharedPrefsUtils.getInstance(this).getString("list");
        // The anonymous TypeToken subclass captures List<Audio>, so Gson builds Audio objects
        // rather than generic maps.
        Type listType = new TypeToken<List<Audio>>() {
        }.getType();
        LogUtils.e("AsyncLocalStorageUtil" + json);
        List<Audio> savedAudios = new Gson().fromJson(json, listType);
        // Gson returns null for a null or empty string, so when nothing is saved the in-memory
        // playlist is kept.
        if (savedAudios != null) {
            MainApplication.listsAudios = savedAudios;
        }

        // Plays the track at the restored index. playSoundFile resumes it from the saved "TIME"
        // offset.
        onEventSound("START");
        return START_NOT_STICKY;
    }

    /**
     * Reloads the playlist the same way onStartCommand does, without touching the index or
     * playback.
     */
    public void getList() {
        String json = SharedPrefsUtils.getInstance(this).getString("list");
        Type listType = new TypeToken<List<Audio>>() {
        }.getType();
        LogUtils.e("AsyncLocalStorageUtil" + json);
        List<Audio> savedAudios = new Gson().fromJson(json, listType);

        if (savedAudios != null) {
            MainApplication.listsAudios = savedAudios;
        }
    }

    public void playSoundFile(String file) {
        try {
            // stop() zeroes "TIME" only when a player exists. On the first play after a start the
            // saved offset survives and playback resumes there, while later track changes start at
            // 0.
            stop();
            mHandler.removeCallbacks(mUpdateTimeTask);
            // getIdentifier returns 0 when no raw resource has this name. Creating the player then
            // fails, and the catch below only logs it.
            int resourceId = this.getResources().getIdentifier(file, "raw", this.getPackageName());
            mediaPlayer = MediaPlayer.create(getApplicationContext(), resourceId);
            // When a track finishes it takes the same path as a "next" event, which honours the
            // "loop" setting.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {

                    onEventSound("next");
                }
            });
            mediaPlayer.start();


            // The stored double is truncated to milliseconds, so a saved 42500.0 seeks to 42500.
            int time = (int) SharedPrefsUtils.getInstance(getApplicationContext()).getDouble("TIME");
            LogUtils.e("TIME" + time);
            mediaPlayer.seekTo(time);
            // Records the playing track's id so that CLICK_ITEM can tell whether the selected
            // track is already playing.
            MainApplication.id = MainApplication.listsAudios.get(MainApplication.index).id;
            mHandler.postDelayed(mUpdateTimeTask, 100);

            readableDatabase = ReactDatabaseSupplier.getInstance(getApplicationContext()).getReadableDatabase();
            if (readableDatabase != null) {

                String loopValue = AsyncLocalStorageUtil.getItemImpl(readableDatabase, "loop");
                // parseBoolean returns true only for "true" in any letter case, so any other
                // value, including null, leaves looping off.
                boolean loop = Boolean.parseBoolean(loopValue);
                mediaPlayer.setLooping(loop);

            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Runs on bus posts and on direct calls. An unknown event skips the switch and only runs the
     * shared tail. Any exception, such as get(index) on an empty playlist or a null player, drops
     * the foreground state and cancels the notification.
     */
    @Subscribe
    public void onEventSound(String event) {
        try {
            switch (event) {
                case "START":


                    playSoundFile(MainApplication.listsAudios.get(MainApplication.index).url);
                    break;
                case "back":


                    // Wraps backwards: going back from index 0 in a list of 5 tracks lands on 4.
                    MainApplication.index--;
                    if (MainApplication.index < 0) {
                        MainApplication.index = MainApplication.listsAudios.size() - 1;
                    }

                    playSoundFile(MainApplication.listsAudios.get(MainApplication.index).url);


                    break;
                case "CLICK_ITEM":
                    LogUtils.e(MainApplication.id + "----" + MainApplication.idCheck);
                    // Restarts only when the selected id differs from the one recorded in
                    // playSoundFile, so tapping the playing item does not restart it.
                    if (!MainApplication.id.equals(MainApplication.idCheck)) {
                        playSoundFile(MainApplication.listsAudios.get(MainApplication.index).url);
                    }

                    break;
                case "next":
                    int loop = 0;

                    readableDatabase = ReactDatabaseSupplier.getInstance(getApplicationContext()).getReadableDatabase();
                    if (readableDatabase != null) {
                        String loopValue = AsyncLocalStorageUtil.getItemImpl(readableDatabase, "loop");
                        // A missing "loop" value counts as 0. A non-integer value throws and ends
                        // in the outer catch. If the database is unavailable, the index stays put
                        // and the current track replays.
                        loop = loopValue == null ? 0 : Integer.parseInt(loopValue);

                        // a non-zero "loop" value repeats the current track
                        if (loop == 0) {


                            MainApplication.index++;
                            // Wraps forwards: with 5 tracks, advancing from index 4 gives 0.
                            if (MainApplication.index > (MainApplication.listsAudios.size() - 1)) {
                                MainApplication.index = 0;

                            }
                        }
                    }

                    playSoundFile(MainApplication.listsAudios.get(MainApplication.index).url);

                    break;
                case "PLAY_PAUSE":

                    if (mediaPlayer.isPlaying()) {
                        pause();
                        // The position is read after pausing, so the reported time matches where
                        // playback stopped.
                        int currentTime = mediaPlayer.getCurrentPosition();


                        NotificationHelper.pause(this);

                        // The progress task stops while paused, so this single ChangeTime event
                        // with STATUS false is the last update until the track resumes.
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        WritableMap map = Arguments.createMap();
                        map.putDouble("currentTime", currentTime);
                        map.putDouble("duration", mediaPlayer.getDuration());
                        map.putBoolean("STATUS", false);
                        map.putString("title", MainApplication.listsAudios.get(MainApplication.index).title);
                        map.putString("artist", MainApplication.listsAudios.get(MainApplication.index).artist);
                        map.putInt("index", MainApplication.index);
                        map.putString("id", MainApplication.listsAudios.get(MainApplication.index).id);


                        LogUtils.e(currentTime + "------" + mediaPlayer.getDuration());
                        CallbackModule.sendEvent("ChangeTime", map);
                    } else {
                        resume();


                        NotificationHelper.play(this);
                        // Restarts the periodic progress reports that were stopped on pause.
                        mHandler.postDelayed(mUpdateTimeTask, 100);
                    }

                    break;
                case "seekTo":
                    LogUtils.e("seekTo" + Integer.parseInt(MainApplication.DATA));
                    try {

                        // MainApplication.DATA is parsed as a millisecond offset. Failures inside
                        // this inner try are ignored.
                        mediaPlayer.seekTo(Integer.parseInt(MainApplication.DATA));
                    } catch (Exception e) {
                    }
                    break;
            }
            // Runs after every case that completes, so the notification and the saved index follow
            // MainApplication.index.
            NotificationHelper.update(MainApplication.listsAudios.get(MainApplication.index));
            SharedPrefsUtils.getInstance(this).putInt("Index", MainApplication.index);
        } catch (Exception e) {
            stopForeground(true);
            NotificationHelper.cancelNotification();
        }
    }

    /**
     * Affects only the current player. The next playSoundFile sets looping again from the stored
     * "loop" value.
     */
    public void loop() {

        mediaPlayer.setLooping(true);
    }

    /**
     * The first call creates and prepares a player with MediaPlayer.create. Later calls reset the
     * existing player and call prepare synchronously, which blocks until the source is ready. Its
     * completion listener does nothing, so nothing advances afterwards.
     */
    public void playUrl(String url) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, Uri.parse(url));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } else {
            Uri myUri = Uri.parse(url);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, myUri);
            mediaPlayer.prepare();
        }
        mediaPlayer.start();
    }

    public void pause() throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    public void resume() throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    /**
     * Zeroes the saved "TIME" offset and releases the player. Setting the field to null lets
     * pause, resume and stop skip a released player.
     */
    public void stop() throws IllegalStateException {
        if (mediaPlayer != null) {
            SharedPrefsUtils.getInstance(getApplicationContext()).putDouble("TIME", 0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Reschedules itself every 100 ms. It saves the position as "TIME" so a restarted service can
     * resume there, then sends ChangeTime with the position, duration, play state, track fields,
     * index and, when stored, the integer loop value. It dereferences mediaPlayer, so
     * playSoundFile and onDestroy remove it when the player is replaced or released.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            int currentTime = mediaPlayer.getCurrentPosition();
            SharedPrefsUtils.getInstance(getApplicationContext()).putDouble("TIME", currentTime);
            WritableMap map = Arguments.createMap();
            map.putDouble("currentTime", currentTime);
            map.putDouble("duration", mediaPlayer.getDuration());
            map.putBoolean("STATUS", mediaPlayer.isPlaying());
            map.putString("title", MainApplication.listsAudios.get(MainApplication.index).title);
            map.putString("artist", MainApplication.listsAudios.get(MainApplication.index).artist);
            map.putInt("index", MainApplication.index);
            map.putString("id", MainApplication.listsAudios.get(MainApplication.index).id);

            readableDatabase = ReactDatabaseSupplier.getInstance(getApplicationContext()).getReadableDatabase();
            if (readableDatabase != null) {
                String loopValue = AsyncLocalStorageUtil.getItemImpl(readableDatabase, "loop");
                if (loopValue != null) {
                    int loop = Integer.parseInt(loopValue);
                    map.putInt("loop", loop);
                }
            }

            LogUtils.e(currentTime + "------" + mediaPlayer.getDuration());
            CallbackModule.sendEvent("ChangeTime", map);
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Unregisters from the bus and cancels the progress task before releasing the player, so no
     * event or scheduled run touches it afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApplication.getBus().unregister(this);
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
