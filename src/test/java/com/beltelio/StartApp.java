package com.beltelio;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app with Robolectric as its host (mvn -B test -Dtest=StartApp): the app creates
 * itself, opens its main screen and plays; the notification's buttons are pressed, and the log is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppTest.registerTrack();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.runService(app);
        AppTest.idle(300);
        AppTest.notificationView(app).findViewById(R.id.next).performClick();
        AppTest.idle(200);
        AppTest.notificationView(app).findViewById(R.id.play_pause).performClick();
        AppTest.idle(200);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        View notification = AppTest.notificationView(app);
        System.out.println("Notification: " + text(notification, R.id.title) + " / "
                + text(notification, R.id.artist) + " [" + text(notification, R.id.play_pause) + "]");
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }
}
