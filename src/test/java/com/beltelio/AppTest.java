/*
 * Runs the app under Robolectric and checks it end to end: application start, native modules, the
 * player service's restore, progress events and broadcast actions, the notification buttons,
 * sharing and logging. Each test seeds preferences, AsyncStorage or MainApplication's static
 * fields, opens the main screen so the React side exists, runs MyService from the intent the app
 * queued, advances the paused main looper and reads the events JavaScript would get from the
 * ReactNativeJS log.
 */
package com.beltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.beltelio.libs.share.RNSharePackage;
import com.beltelio.libs.share.RNShareModule;
import com.beltelio.service.MyReceiver;
import com.beltelio.service.MyService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Two tracks with distinct ids and titles that share the one registered raw track, so
     * switching tracks needs no second media info.
     */
    private static final String TWO_TRACKS = "[{\"id\":\"a.mp3\",\"url\":\"fadedremix\",\"title\":\"First\",\"artist\":\"A\"},"
            + "{\"id\":\"b.mp3\",\"url\":\"fadedremix\",\"title\":\"Second\",\"artist\":\"B\"}]";

    private Application app;
    /** The media players that the app created, oldest first. */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The host's part: media info for the raw track, which Robolectric's MediaPlayer needs. */
    static void registerTrack() {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.beltelio/" + R.raw.fadedremix),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Runs MyService with the intent that the app started. */
    static MyService runService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
    }

    static Notification notification(Application app) {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Applies the notification's views, as the system shows them. */
    static View notificationView(Application app) {
        return notification(app).contentView.apply(app, new FrameLayout(app));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        registerTrack();
        // Records every MediaPlayer the app creates, so tests can check that the first one ended
        // after a switch or destroy.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // These static fields outlive a single test; each test starts from a known id, an empty
        // idCheck and seek data 0.
        MainApplication.id = "fadedremix.mp3";
        MainApplication.idCheck = "";
        MainApplication.DATA = "0";
    }

    /** The playlist is static: a fresh one lets the next test's app seed its own. */
    @After
    public void tearDown() {
        MainApplication.listsAudios = new ArrayList<>();
    }

    private void savePlaylist(int index, double time) {
        // Writes the playlist JSON, the index and the time as long bits, the format
        // SharedPrefsUtils.putDouble uses; commit is synchronous, so the app sees them at start.
        app.getSharedPreferences("com.beltelio.prefs", 0).edit().putString("list", TWO_TRACKS)
                .putInt("Index", index).putLong("TIME", Double.doubleToLongBits(time)).commit();
    }

    private void storeLoop(String value) {
        // INSERT OR REPLACE lets a later call overwrite loop, since the key is the table's primary
        // key.
        ReactDatabaseSupplier.getInstance(app).getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO catalystLocalStorage (key, value) VALUES (?, ?)", new Object[] {"loop", value});
    }

    /** Opens the main screen, so that the React side exists, and runs the player. */
    private MyService open() {
        // Creating the activity makes the host build its native modules, which sets
        // CallbackModule's context before the service emits events.
        Robolectric.buildActivity(MainActivity.class).setup();
        MyService service = runService(app);
        // Lets the first progress events run.
        idle(100);
        return service;
    }

    static void idle(long ms) {
        // The main looper is paused under Robolectric; idleFor moves its clock ahead and runs
        // every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void broadcast(String action) {
        // An explicit intent to MyReceiver, the same target the notification buttons use.
        app.sendBroadcast(new Intent(app, MyReceiver.class).setAction(action));
        idle(100);
    }

    /** The last event the React side received. */
    private String lastEvent() {
        // Log items are in order, so the last match is the newest event; null when none was sent.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            last = item.msg;
        }
        return last;
    }

    private double currentTime() {
        // Takes the number after currentTime= in the logged map, so "{currentTime=2000.0,
        // STATUS=true}" gives 2000.0.
        return Double.parseDouble(lastEvent().replaceAll(".*currentTime=([0-9.]+).*", "$1"));
    }

    private String playPauseText() {
        return ((TextView) notificationView(app).findViewById(R.id.play_pause)).getText().toString();
    }

    @Test
    public void appStartPostsNotificationAndStartsService() {
        assertEquals(app, MainApplication.getContext());
        assertEquals("fadedremix.mp3", MainApplication.listsAudios.get(0).id);
        assertEquals(R.layout.custom_notification, notification(app).contentView.getLayoutId());
        // peek leaves the intent queued, so runService can still take it below.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        assertEquals(R.layout.custom_notification,
                shadowOf(runService(app)).getLastForegroundNotification().contentView.getLayoutId());
    }

    @Test
    public void mainScreenCreatesNativeModulesAndReceivesChangeTime() {
        // No native modules exist until the main screen opens.
        assertTrue(ShadowLog.getLogsForTag("ReactNative").isEmpty());
        open();
        assertTrue(ShadowLog.getLogsForTag("ReactNative").get(0).msg.startsWith("Running \"TikTokkMuisc\" with 2 native modules"));
        String event = lastEvent();
        // Events arrive as the emitter call with its arguments: the event name, then the map.
        assertTrue(event, event.startsWith("RCTDeviceEventEmitter.emit[ChangeTime, {currentTime="));
        // Without a saved playlist the single seeded fadedremix track plays at index 0.
        assertTrue(event, event.contains("STATUS=true, title=fadedremix, artist=fadedremix, index=0, id=fadedremix.mp3}"));
    }

    @Test
    public void writeSettingsResultLogsSuccessOnlyWhenAllowed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Denied: the matching request code must log nothing.
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        activity.onActivityResult(MainActivity.CODE_WRITE_SETTINGS_PERMISSION, Activity.RESULT_OK, null);
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // Allowed, but another request code must log nothing too.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
        activity.onActivityResult(MainActivity.CODE_WRITE_SETTINGS_PERMISSION, Activity.RESULT_OK, null);
        assertEquals("MainActivity.CODE_WRITE_SETTINGS_PERMISSION success", ShadowLog.getLogsForTag("TAG").get(0).msg);
        // Permission results, with or without grants, must not throw.
        activity.onRequestPermissionsResult(MainActivity.CODE_WRITE_SETTINGS_PERMISSION, new String[] {"p"}, new int[] {0});
        activity.onRequestPermissionsResult(MainActivity.CODE_WRITE_SETTINGS_PERMISSION, new String[0], new int[0]);
    }

    private void allowWriteSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void serviceRestoresListIndexAndTimeAndSavesProgressUntilDestroyed() {
        savePlaylist(1, 2000);
        storeLoop("0");
        MyService service = open();
        String event = lastEvent();
        // loop from AsyncStorage is added to the event map as loop=0.
        assertTrue(event, event.contains("STATUS=true, title=Second, artist=B, index=1, id=b.mp3, loop=0}"));
        double currentTime = currentTime();
        assertTrue(event, currentTime >= 2000);
        // The saved TIME equals the last emitted time exactly, with delta 0.
        assertEquals(currentTime, Double.longBitsToDouble(app.getSharedPreferences("com.beltelio.prefs", 0).getLong("TIME", 0)), 0);
        assertEquals("b.mp3", MainApplication.id);
        service.onDestroy();
        int events = ShadowLog.getLogsForTag("ReactNativeJS").size();
        // After onDestroy, 500 ms pass without any new event, so the progress updates stopped.
        idle(500);
        assertEquals(events, ShadowLog.getLogsForTag("ReactNativeJS").size());
        // END is the player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void nextAndBackWrapAndLoopRepeatsAndReleasesOldPlayer() {
        savePlaylist(1, 0);
        open();
        // next from the last index, 1, wraps to 0 and releases the old player.
        broadcast("next");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(0, MainApplication.index);
        assertTrue(lastEvent().contains("title=First"));
        // back from 0 wraps to 1, and the new index is saved.
        broadcast("back");
        assertEquals(1, MainApplication.index);
        assertEquals(1, app.getSharedPreferences("com.beltelio.prefs", 0).getInt("Index", -1));
        // With loop 1, next replays the current track instead of moving on, so the index stays 1.
        storeLoop("1");
        broadcast("next");
        assertEquals(1, MainApplication.index);
        assertTrue(lastEvent().contains("title=Second"));
    }

    @Test
    public void playPausePausesWithStatusFalseAndResumes() {
        open();
        // Pausing emits STATUS=false and turns the button text to Play.
        broadcast("PLAY_PAUSE");
        String paused = lastEvent();
        assertTrue(paused, paused.contains("STATUS=false"));
        assertEquals("Play", playPauseText());
        // No event is sent while paused: the last one is unchanged after 500 ms.
        idle(500);
        assertEquals(paused, lastEvent());
        broadcast("PLAY_PAUSE");
        assertTrue(lastEvent().contains("STATUS=true"));
        assertEquals("Pause", playPauseText());
    }

    @Test
    public void clickItemPlaysNewIdAndLeavesPlayingOne() {
        savePlaylist(0, 0);
        open();
        idle(1000);
        // idCheck equals the playing id, so CLICK_ITEM keeps the track playing and its position is
        // still at least 1000 ms.
        MainApplication.idCheck = "a.mp3";
        broadcast("CLICK_ITEM");
        assertTrue(lastEvent(), currentTime() >= 1000);
        // A different id with index 1 switches to the second track.
        MainApplication.index = 1;
        MainApplication.idCheck = "b.mp3";
        broadcast("CLICK_ITEM");
        assertTrue(lastEvent().contains("title=Second"));
        assertEquals("b.mp3", MainApplication.id);
    }

    @Test
    public void seekToSeeksAndBadDataCancelsNotification() {
        open();
        // DATA holds the seek target in ms; 3000 moves the position to at least 3000.
        MainApplication.DATA = "3000";
        broadcast("seekTo");
        assertTrue(lastEvent(), currentTime() >= 3000);
        // Data that is not a number ends with no notification posted.
        MainApplication.DATA = "abc";
        broadcast("seekTo");
        assertEquals(null, notification(app));
    }

    @Test
    public void notificationButtonsReachTheService() {
        savePlaylist(0, 0);
        open();
        // Clicks on the applied views fire the PendingIntents, which reach MyReceiver like the
        // broadcasts above.
        notificationView(app).findViewById(R.id.next).performClick();
        idle(100);
        assertEquals(1, MainApplication.index);
        View view = notificationView(app);
        assertEquals("Second", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("B", ((TextView) view.findViewById(R.id.artist)).getText().toString());
        view.findViewById(R.id.play_pause).performClick();
        idle(100);
        assertEquals("Play", playPauseText());
        notificationView(app).findViewById(R.id.back).performClick();
        idle(100);
        assertEquals(0, MainApplication.index);
    }

    @Test
    public void shareStartsChooserWithProviderUri() throws Exception {
        File file = new File(app.getFilesDir(), "song.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("la");
        }
        // Gets the module the way the host would, from the package.
        RNShareModule module = (RNShareModule) new RNSharePackage()
                .createNativeModules(new ReactApplicationContext(app)).get(0);
        module.shareFile(file.getPath(), "Listen");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the file's absolute path.
        assertEquals("content://com.beltelio.provider" + file.getAbsolutePath(), uri.toString());
        // The type comes from the file's .txt extension.
        assertEquals("text/plain", send.getType());
        assertEquals("Listen", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void logUtilsPrefixesCallerClassAndMethod() {
        LogUtils.e("hello");
        // The tag is appdev42 and the message starts with the caller's class and method.
        assertEquals("AppTest.logUtilsPrefixesCallerClassAndMethod(): hello", ShadowLog.getLogsForTag("appdev42").get(0).msg);
    }
}
